/*
 * A two-argument generic function from A and B to R, usable as a lambda.
 */
package functions;

/**
 * Produces a value from two inputs.
 */
public interface Producer<A, B, R> {
    R produce(A first, B second);
}
