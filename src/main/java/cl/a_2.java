/*
 * Turns a single signalling method into a Publisher by giving each subscriber a do-nothing
 * subscription before calling a.
 */
package cl;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A source that only reports its error to each subscriber (R8's short name for the lambda
 * Publisher of the opening's Rx chains).
 */
public interface a_2<T> extends Publisher<T> {
    void a(Subscriber<? super T> errorReceiver);

    @Override
    default void subscribe(Subscriber<? super T> subscriber) {
        // onSubscribe must come first, because Reactive Streams allows no other signal before it;
        // request and cancel are ignored, so whatever a sends neither waits for demand nor stops.
        subscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
            }

            @Override
            public void cancel() {
            }
        });
        a(subscriber);
    }
}
