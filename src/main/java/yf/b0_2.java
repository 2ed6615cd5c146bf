package yf;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin's collection functions under the short names their callers use; each hands on to
 * {@link CollectionsKt}.
 */
public final class b0_2 {
    private b0_2() {
    }

    /** The first element, or null when there is none. */
    public static Object B(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /**
     * joinToString with Kotlin's default-argument mask: bit 0 separator, 1 prefix, 2 postfix,
     * 3 limit, 4 truncated, 5 transform.
     */
    public static String F(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object unused) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    /** The first element; throws when there is none. */
    public static Object P(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    /** The first element of the list, or null when it is empty. */
    public static Object R(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** A copy of the elements as a list, in their order. */
    public static <T> List<T> W(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** The elements in their natural order. */
    public static <T extends Comparable<? super T>> List<T> X(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** A copy of the elements as a set, in their order. */
    public static Set a0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** The first element of the list; throws when it is empty. */
    public static Object z(List list) {
        return CollectionsKt.first(list);
    }
}
