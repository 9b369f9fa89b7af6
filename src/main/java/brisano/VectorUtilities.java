/*
 * Checks whether two vectors share any element; a null vector means no match.
 */
package brisano;

import java.util.Vector;

public class VectorUtilities {
    public static boolean containsAny(Vector collection, Vector check_collection) {
        if (collection == null || check_collection == null) return false;

        int size = check_collection.size();
        for(int i = 0; i < size; i++) {
            // Matching uses equals; the first hit stops the scan.
            if (collection.contains(check_collection.get(i))) {
                return true;
            }
        }

        return false;
    }
}
