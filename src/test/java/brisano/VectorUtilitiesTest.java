/*
 * containsAny is true when two Vectors share at least one element, and false when none is shared
 * or the first Vector is null.
 */
package brisano;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class VectorUtilitiesTest {

    @Test
    public void findsSharedElements() {
        Vector collection = new Vector(Arrays.asList("a", "b"));
        assertTrue(VectorUtilities.containsAny(collection, new Vector(Arrays.asList("x", "b"))));
        assertFalse(VectorUtilities.containsAny(collection, new Vector(Arrays.asList("x"))));
        assertFalse(VectorUtilities.containsAny(null, collection));
    }
}
