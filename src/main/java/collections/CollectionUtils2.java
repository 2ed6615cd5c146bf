/*
 * Picks an initial size for a new collection built from an iterable.
 */
package collections;

import java.util.Collection;

/**
 * Initial sizes of collections built from another one: its size when it has one, else a default.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        // Only a Collection knows its size without being walked, so any other iterable gets the
        // caller's default; with a default of 10, such an iterable gives 10 even if it holds 3
        // elements.
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return sizeOrDefault(iterable, defaultSize);
    }

    public static int capacity(Iterable<?> iterable, int defaultSize) {
        return sizeOrDefault(iterable, defaultSize);
    }

    public static int mapCapacity(Iterable<?> iterable, int defaultSize) {
        return sizeOrDefault(iterable, defaultSize);
    }
}
