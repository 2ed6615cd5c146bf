/*
 * A Single that, at each subscription, picks the RxJava operator matching the stored default and
 * subscribes the observer to it.
 */
package operators;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

/**
 * The first value of the source, or the default value when it completes empty, or else an error
 * (Flowable.first / firstOrError); kind 0 is the only kind.
 */
public final class ObservableWrapper<T> extends Single<T> {
    private final Flowable<T> source;
    private final T defaultValue;

    public ObservableWrapper(Flowable<T> source, T defaultValue, int kind) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    /**
     * A null default selects firstOrError, since RxJava's first needs a non-null default; an empty
     * source then ends in NoSuchElementException.
     */
    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        (defaultValue == null ? source.firstOrError() : source.first(defaultValue)).subscribe(observer);
    }
}
