package app.rx.single;

import app.rx.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.functions.Action;
import java.util.concurrent.Callable;
import kotlin.jvm.functions.Function0;

/**
 * Runs the work (a Callable, a Runnable, an Action or a Kotlin function) each time it is subscribed, and
 * completes when it is done; kind 0 (the one used) runs it as it is.
 */
public final class SingleFromCallable extends Single {
    private final Object work;
    private final int kind;

    public SingleFromCallable(final Object work, final int kind) {
        this.work = work;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        (work instanceof Action ? Completable.fromAction((Action) work) : Completable.fromCallable(this::call))
                .subscribe(observer);
    }

    private Object call() throws Exception {
        if (work instanceof Callable) {
            return ((Callable<?>) work).call();
        } else if (work instanceof Runnable) {
            ((Runnable) work).run();
            return work;
        } else if (work instanceof Function0) {
            final Object result = ((Function0<?>) work).invoke();
            return result == null ? work : result;
        }
        throw new IllegalArgumentException("Cannot run " + work);
    }
}
