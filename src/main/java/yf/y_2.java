package yf;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's in-place list sort under the short name its callers use.
 */
public final class y_2 {
    private y_2() {
    }

    /** Sorts the list in place, in the natural order of its elements. */
    public static <T extends Comparable<? super T>> void l(List<T> list) {
        CollectionsKt.sort(list);
    }
}
