package functions;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps each value of a stream, such as a server row to the table requests that store it.
 */
public interface ValueMapper<T, R> extends Function<T, R> {
}
