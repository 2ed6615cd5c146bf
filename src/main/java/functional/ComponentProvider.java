/*
 * A single-method generic mapping from T to R, usable as a lambda.
 */
package functional;

/**
 * Turns a value into another one, as a map over a selection takes it.
 */
public interface ComponentProvider<T, R> {
    R apply(T value);
}
