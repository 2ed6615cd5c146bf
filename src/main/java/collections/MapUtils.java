/*
 * Sizes and fills insertion-ordered maps so they need no resize while being filled.
 */
package collections;

import app.android.util.Pair2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map helpers, as the Kotlin library's mapOf and mapCapacity.
 */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Initial capacity of a hash map or set that holds the expected number of entries without
     * growing.
     */
    public static int capacityFor(final int expectedSize) {
        // A negative size is returned unchanged and is not rejected here.
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            // Small sizes get one spare slot; for example, 2 gives 3.
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            // Dividing by the default load factor of 0.75 keeps the entries below the resize
            // threshold, so 4 gives 6; from 1 << 30 on, the largest int is used instead.
            return (int) (expectedSize / 0.75F + 1.0F);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Map of the pairs' first values to their second values, in the pairs' order; a later pair
     * replaces an earlier one with the same key.
     */
    public static Map mapFromPairs(final Pair2[] pairs) {
        // Because it is a LinkedHashMap, iteration follows the order of the pairs.
        final LinkedHashMap map = new LinkedHashMap(capacityFor(pairs.length));
        for (final Pair2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
