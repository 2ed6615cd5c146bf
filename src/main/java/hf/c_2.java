package hf;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * The emitter of a one-value source (a {@link we.d0_2}): b emits the value and completes, a
 * ends with the error.
 */
public final class c_2 {
    private final ObservableEmitter<Object> emitter;

    public c_2(final ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    public void a(final Throwable error) {
        emitter.onError(error);
    }

    public void b(final Object value) {
        emitter.onNext(value);
        emitter.onComplete();
    }

    public boolean isDisposed() {
        return emitter.isDisposed();
    }
}
