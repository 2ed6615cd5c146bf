/*
 * Gives Java callers static access to Kotlin list functions.
 */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * List helpers of the Kotlin standard library.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Removes the elements that the rule matches; true when any was removed. */
    public static <T> boolean applyRule(List<T> list, Function1<? super T, Boolean> rule) {
        // The list is changed in place and must be mutable; removing the even numbers from [1, 2,
        // 3, 4] leaves [1, 3] and returns true.
        return CollectionsKt.removeAll(list, rule);
    }
}
