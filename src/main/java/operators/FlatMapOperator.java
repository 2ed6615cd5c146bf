/*
 * A Flowable that emits the source's values and, if the source completes without emitting any,
 * subscribes to the other publisher instead. It stores both publishers and builds a fresh
 * switchIfEmpty chain for every subscription.
 */
package operators;

import io.reactivex.rxjava3.core.Flowable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * The values of the source; kind 2 (the only kind) switches to the other publisher when the source
 * completes empty (Flowable.switchIfEmpty), which the opening uses to fail with its error source.
 */
public final class FlatMapOperator<T> extends Flowable<T> {
    private final Flowable<T> source;
    private final Publisher<? extends T> other;

    /** The other source only reports an error, so it stands for a publisher of any type. */
    @SuppressWarnings("unchecked")
    public FlatMapOperator(Flowable<T> source, Publisher<?> other, int kind) {
        this.source = source;
        this.other = (Publisher<? extends T>) other;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        // The chain is built per subscriber, so each subscriber gets its own chain over the two
        // publishers.
        source.switchIfEmpty(other).subscribe(subscriber);
    }
}
