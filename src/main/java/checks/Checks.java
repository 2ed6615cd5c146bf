/*
 * Gives Java callers many static names for a few Kotlin runtime checks: null checks that throw on
 * a null value, null-safe equality, int and long comparison, errors for properties that were never
 * set, closing a resource after use, and building lazy values. Several names lead to the same
 * call, so choosing one over another changes nothing. The flags and the sink are plain mutable
 * static fields that any caller can change.
 */
package checks;

import app.callbacks.Callback;
import app.lazy2.LazyValue;

import java.io.Closeable;

import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The null, equality and lazy helpers that compiled Kotlin calls; each hands on to Kotlin's
 * {@link Intrinsics} or stdlib.
 */
public final class Checks {
    /** Sentinel for a value that has not been set yet. */
    public static final Object uninitialized = new Object();

    /**
     * This is the same object as uninitialized, so identity tests against either name agree.
     */
    public static final Object UNINITIALIZED = uninitialized;

    /** Profiler marks are only taken when enabled. */
    public static boolean profilingEnabled;

    /** Timing metrics are only collected when enabled. */
    public static boolean metricsEnabled;

    /** Receives the metrics logs when set. */
    public static Callback debugSink;

    /**
     * The constructor is private because the class holds only static members.
     */
    private Checks() {
    }

    /**
     * Throws NullPointerException when the object is null and otherwise does nothing; n, notNull,
     * requireNotNull and checkPresent behave the same way.
     */
    public static void checkNotNull(Object object) {
        Intrinsics.checkNotNull(object);
    }

    /**
     * When the object is null, the message becomes the exception's text.
     */
    public static void checkNotNull(Object object, String message) {
        Intrinsics.checkNotNull(object, message);
    }

    public static void n(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void notNull(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void requireNotNull(Object object) {
        Intrinsics.checkNotNull(object);
    }

    public static void checkPresent(Object object) {
        Intrinsics.checkNotNull(object);
    }

    /**
     * Throws when the value is null, naming paramName in the message; every parameter alias below
     * calls this same check.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void requireParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void paramNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void requireParam(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParam(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void q(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * Throws when the value is null and puts the expression text in the message; every alias below
     * does the same.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void valueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void p(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Equality that handles null: two nulls are equal, a single null is not, and otherwise
     * first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Returns -1, 0 or 1; for example, compare(3, 7) gives -1, and no subtraction is done, so it
     * cannot overflow.
     */
    public static int compare(int first, int second) {
        return Intrinsics.compare(first, second);
    }

    public static int compare(long first, long second) {
        return Intrinsics.compare(first, second);
    }

    /** Orders two comparable values, null first. */
    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        // Identical values give 0, and otherwise the first value's compareTo decides; for example,
        // comparing null with "a" gives a negative result.
        return ComparisonsKt.compareValues(first, second);
    }

    /**
     * Always throws UninitializedPropertyAccessException naming the property; the two aliases
     * around it do the same.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Closes the resource, keeping the error that ended its use as the one thrown. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null closeable does nothing. With a null cause, a failure in close propagates;
        // otherwise that failure is added to cause as a suppressed exception.
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Same as closeFinally.
     */
    public static void closeResource(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** A synchronized lazy value: the initializer runs once, on first read. */
    public static <T> LazyValue<T> lazy(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer, null);
    }

    /**
     * Same as lazy.
     */
    public static <T> LazyValue<T> lazyValue(Function0<? extends T> initializer) {
        return new LazyValue<>(initializer, null);
    }
}
