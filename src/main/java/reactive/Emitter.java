/*
 * Adapts an RxJava FlowableEmitter to this interface, and ObservableSource relies on that for
 * every subscriber. isDisposed is answered by isCancelled. The static of method returns its
 * argument unchanged when it already is an Emitter. Otherwise it builds an anonymous forwarder
 * that passes every call, including requested, serialize and tryOnError, straight to the wrapped
 * emitter. The forwarder keeps no state of its own.
 */
package reactive;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

/**
 * The emitter that a {@link ObservableSource} pushes its values into: a Flowable emitter that
 * also answers isDisposed, as its callers ask it.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public interface Emitter<T> extends FlowableEmitter<T> {
    default boolean isDisposed() {
        return isCancelled();
    }

    /** The emitter itself when it is one already, else a view of it under this type. */
    static <T> Emitter<T> of(final FlowableEmitter<T> emitter) {
        // This check stops repeated calls from stacking forwarders on top of one another.
        if (emitter instanceof Emitter) {
            return (Emitter<T>) emitter;
        }
        return new Emitter<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }

            @Override
            public void setDisposable(Disposable disposable) {
                emitter.setDisposable(disposable);
            }

            @Override
            public void setCancellable(Cancellable cancellable) {
                emitter.setCancellable(cancellable);
            }

            @Override
            public long requested() {
                return emitter.requested();
            }

            @Override
            public boolean isCancelled() {
                return emitter.isCancelled();
            }

            @Override
            public FlowableEmitter<T> serialize() {
                // The serialized emitter comes from the wrapped one, so it is a plain
                // FlowableEmitter. Pass it through of again if an Emitter is needed.
                return emitter.serialize();
            }

            @Override
            public boolean tryOnError(Throwable error) {
                return emitter.tryOnError(error);
            }
        };
    }
}
