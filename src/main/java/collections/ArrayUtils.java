/*
 * Gives Java callers static access to a few Kotlin collection functions.
 */
package collections;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Array helpers of the Kotlin standard library.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the elements from fromIndex (included) to toIndex (excluded). */
    public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        // Throws when fromIndex is greater than toIndex or toIndex is past the array's end;
        // copyOfRange(a, 2, 5) gives 3 bytes.
        return ArraysKt.copyOfRange(array, fromIndex, toIndex);
    }

    /** A list of the one value. */
    public static <T> List<T> usingNotNullList(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Adds every element of the array to the collection. */
    public static <T> boolean addAllTo(Collection<? super T> collection, T[] elements) {
        // Returns true only when the collection changed, so a set that already holds every element
        // gives false.
        return CollectionsKt.addAll(collection, elements);
    }
}
