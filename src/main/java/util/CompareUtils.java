/*
 * Static forwards to CollectionUtils for equality, hash folding and string or value ordering, plus
 * Integer.compare for ints. The class holds no state, and its private constructor keeps it from
 * being made.
 */
package util;

import app.android.util.CollectionUtils;

/**
 * Equality, hash and ordering helpers of the chooser's items, on CollectionUtils.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return CollectionUtils.areEqual(first, second);
    }

    public static int combineHash(int hash, Object value) {
        return CollectionUtils.combineHash(hash, value);
    }

    public static int compareInts(int first, int second) {
        // Integer.compare never overflows, unlike subtraction: for first Integer.MIN_VALUE and
        // second 1, first - second wraps to a positive number.
        return Integer.compare(first, second);
    }

    public static int compareStrings(String first, String second) {
        return CollectionUtils.compareStrings(first, second);
    }

    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        return CollectionUtils.compareValues(first, second);
    }
}
