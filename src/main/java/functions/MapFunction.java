package functions;

/**
 * Maps one item of a download (an API record) to what the cache stores; an Rx3 Function, so it
 * plugs into the download's Flowable.
 */
public interface MapFunction extends io.reactivex.rxjava3.functions.Function<Object, Object> {
}
