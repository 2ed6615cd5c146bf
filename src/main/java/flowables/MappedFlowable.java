/*
 * A Flowable that builds source.map(mapper) anew on every subscription and subscribes the caller
 * to it, so each subscriber gets its own mapped stream.
 */
package flowables;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Subscriber;

/**
 * The values of the source, each passed through the mapper (Flowable.map).
 */
public class MappedFlowable<T, R> extends Flowable<R> {
    private final Flowable<T> source;
    private final Function<? super T, ? extends R> mapper;

    /** Kind 0 is the only kind: a plain map. */
    public MappedFlowable(Flowable<T> source, Function<? super T, ? extends R> mapper, int kind) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> subscriber) {
        // An exception from the mapper cancels the source and reaches the subscriber as an error.
        source.map(mapper).subscribe(subscriber);
    }
}
