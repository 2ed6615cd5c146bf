/*
 * An Observable that hands every subscription directly to a wrapped RxJava source and keeps no
 * state besides that source.
 */
package reactive;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

/**
 * An Observable of data that is already prepared or is prepared by its source when subscribed.
 */
public class PreparedData<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public PreparedData(ObservableSource<T> source) {
        this.source = source;
    }

    /** Emits the given value, then completes. */
    public static <T> PreparedData<T> of(T value) {
        // Observable.just rejects a null value with a NullPointerException.
        return new PreparedData<>(Observable.just(value));
    }

    /** Hands on what the source emits. */
    public static <T> PreparedData<T> from(ObservableSource<T> source) {
        // An existing PreparedData is returned as is instead of being wrapped again.
        return source instanceof PreparedData ? (PreparedData<T>) source : new PreparedData<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Each subscriber subscribes the source anew, so a cold source runs once per subscriber.
        source.subscribe(observer);
    }
}
