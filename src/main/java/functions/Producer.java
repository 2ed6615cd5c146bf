package functions;

/**
 * Produces a value from two inputs.
 */
public interface Producer {
    Object produce(Object first, Object second);
}
