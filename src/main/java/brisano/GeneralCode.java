package brisano;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Notes and warnings for the user, shown in a dialog, or printed to System.out when there is no
 * screen.
 */
public class GeneralCode {

    public static void message(String message) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(message);
        } else {
            JOptionPane.showMessageDialog(null, message);
        }
    }

    public static void staticWarning(String title, String message) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + " " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
        }
    }

    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
