/*
 * Wraps one FlowableEmitter and forwards items, completion and cancellation checks unchanged.
 * EmitterSource creates one for each subscription.
 */
package reactiveops;

import io.reactivex.rxjava3.core.FlowableEmitter;

/**
 * The emitter an item source writes to, over RxJava's FlowableEmitter. An error is signalled with
 * tryOnError, so it is dropped rather than thrown once the subscriber has cancelled.
 */
public final class ItemEmitter {
    private final FlowableEmitter<Object> emitter;

    public ItemEmitter(final FlowableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    public boolean isCancelled() {
        return emitter.isCancelled();
    }

    public void onNext(final Object item) {
        emitter.onNext(item);
    }

    public void onComplete() {
        emitter.onComplete();
    }

    public void signalError(final Throwable error) {
        // The boolean that tryOnError returns is ignored here.
        emitter.tryOnError(error);
    }
}
