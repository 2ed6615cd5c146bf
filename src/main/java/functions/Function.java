/*
 * A one-method generic mapping from T to R, usable as a lambda.
 */
package functions;

/**
 * Computes a result from one value; prices use it as the continuation that reads a priceable.
 */
public interface Function<T, R> {
    R call(T value);
}
