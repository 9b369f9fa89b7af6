/*
 * Methods a progress display implements to take a value, caption text and visibility flags.
 */
package brisano;

public interface ProgressObject {

    public void setValue(int value);
    public void setString(String string);
    public void drawString(boolean b);
    public void setProgressVisible(boolean b);

    public boolean isDisplayed();
    public void setDisplayed(boolean b);

}
