package functional;

/**
 * Tells whether a value passes a condition.
 */
public interface Predicate2<T> {
    boolean test(T value);
}
