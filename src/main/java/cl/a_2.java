package cl;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * A source that only reports its error to each subscriber (R8's short name for the lambda
 * Publisher of the opening's Rx chains).
 */
public interface a_2<T> extends Publisher<T> {
    void a(b_2 errorReceiver);

    @Override
    default void subscribe(Subscriber<? super T> subscriber) {
        a(subscriber::onError);
    }
}
