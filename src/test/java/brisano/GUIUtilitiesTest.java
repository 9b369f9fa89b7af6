/*
 * Sets Nimbus first, so the assertion proves setSystemLookAndFeel really switches to the
 * platform's system look and feel class.
 */
package brisano;

import static org.junit.Assert.*;

import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.Test;

public class GUIUtilitiesTest {

    @Test
    public void setsTheSystemLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(new NimbusLookAndFeel());
        GUIUtilities.setSystemLookAndFeel();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
    }
}
