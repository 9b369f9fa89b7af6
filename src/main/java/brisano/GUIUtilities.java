/*
 * Switches Swing to the operating system's native look and feel, silently ignoring any failure.
 */
package brisano;

import javax.swing.UIManager;

public class GUIUtilities {
    public static void setSystemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
    }
}
