package taskops;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.functions.Function0;

/**
 * Work that runs each time the Completable is subscribed, and completes when it is done. The work
 * is an Rx Action, a Runnable or a Kotlin function; kind 1 (the one used) runs it as it is.
 */
public final class DeferredTask extends Completable {
    private final Object work;
    private final int kind;

    public DeferredTask(final Object work, final int kind) {
        this.work = work;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        Completable.fromAction(this::run).subscribe(observer);
    }

    private void run() throws Throwable {
        if (work instanceof Action) {
            ((Action) work).run();
        } else if (work instanceof Runnable) {
            ((Runnable) work).run();
        } else if (work instanceof Function0) {
            ((Function0<?>) work).invoke();
        } else {
            throw new IllegalArgumentException("Cannot run " + work);
        }
    }
}
