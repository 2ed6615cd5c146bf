/*
 * Narrows RxJava's test, which declares throws Throwable, to one that throws no checked exception.
 */
package functional;

/**
 * Tells whether a value passes a condition; RxJava's Predicate, so a stream can filter on it.
 */
public interface Predicate2<T> extends io.reactivex.rxjava3.functions.Predicate<T> {
    @Override
    boolean test(T value);
}
