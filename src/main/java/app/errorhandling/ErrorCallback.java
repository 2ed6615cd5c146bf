/*
 * Turns a report-an-error operation into a Reactive Streams Publisher: subscribing hands the
 * subscriber's onError to reportError as an ErrorReceiver, so each subscriber receives the error
 * separately.
 */
package app.errorhandling;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * A deferred error: reports itself to the receiver once one is available, i.e. to each
 * subscriber of this source.
 */
public interface ErrorCallback<T> extends Publisher<T> {
    void reportError(ErrorReceiver errorReceiver);

    @Override
    default void subscribe(Subscriber<? super T> subscriber) {
        reportError(subscriber::onError);
    }
}
