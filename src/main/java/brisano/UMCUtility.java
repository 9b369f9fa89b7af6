/*
 * Static helpers forward progress values, captions and visibility to the shared progressObject,
 * and do nothing while it is null.
 */
package brisano;

public class UMCUtility {
    public static int PROGRESS = 0;
    public static int TOTAL = 100;

    public static ProgressObject progressObject;


    public static void setValue(int value) {
        if (progressObject == null) return;

        progressObject.setValue(value);

    }

    public static void printProgress(int value, String text) {
        if (progressObject == null) return;

        progressObject.setValue(value);
        progressObject.setString(text);

    }

    public static void closeProgress() {
        if (progressObject == null) return;

        // Closing only resets the value to 0 and clears the caption with null; visibility is
        // untouched.
        printProgress(0, null);
    }

    public static void setVisible(boolean visible) {
        if (progressObject == null) return;

        progressObject.setProgressVisible(visible);
    }
}
