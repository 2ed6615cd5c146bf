package ue;

import app.lazy2.LazyValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The null and equality checks that compiled Kotlin calls, under the short name its callers use;
 * each hands on to Kotlin's {@link Intrinsics}.
 */
public final class a_2 {
    private a_2() {
    }

    /** Throws when a parameter declared non-null is null. */
    public static void q(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Throws when the value of a Java call declared non-null is null. */
    public static void p(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void n(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean g(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** A synchronized lazy value: the initializer runs once, on first read. */
    public static <T> LazyValue<T> r0(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer, null);
    }
}
