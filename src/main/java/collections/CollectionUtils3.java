/*
 * Gives Java callers static access to Kotlin list functions.
 */
package collections;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List helpers of the Kotlin standard library.
 */
public final class CollectionUtils3 {
    private CollectionUtils3() {
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        // Sorts in place, and only when the list has more than one element; the list must be
        // mutable.
        CollectionsKt.sortWith(list, comparator);
    }

    /** The first element; an empty list throws NoSuchElementException. */
    public static <T> T requireNotEmpty(List<? extends T> list) {
        return CollectionsKt.first(list);
    }
}
