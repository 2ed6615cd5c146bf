/*
 * Builds lists through Kotlin and JDK helpers; several names produce the same kind of list.
 */
package collections;

import java.util.Collections;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Read-only lists made from values or arrays, as Kotlin's listOf gives them.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ArrayUtils2 {
    private ArrayUtils2() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // A non-empty array comes back as a fixed-size view of that array, so later writes to the
        // array show in the list; an empty array gives the shared empty list.
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> asList(T[] elements) {
        // Wraps the array without copying it: set on the list writes through to the array, and add
        // throws.
        return ArraysKt.asList(elements);
    }

    public static <T> List<T> singletonList(T element) {
        // The JDK singleton list cannot be changed and may hold null.
        return Collections.singletonList(element);
    }

    /** A list of the given values. */
    public static <T> List<T> limit(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** A list of one value. */
    public static <T> List<T> d(T element) {
        return CollectionsKt.listOf(element);
    }

    /** A list of the values of the array. */
    public static <T> List<T> e(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
