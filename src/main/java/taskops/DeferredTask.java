/*
 * A Completable that decides at each subscription how to run its work. Work that is itself a
 * CompletableSource gets the observer passed straight to it. Any other work runs through run()
 * inside Completable.fromAction, so every subscriber runs the work again. run() picks the call by
 * the work's type.
 */
package taskops;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function0;

/**
 * Work that runs each time the Completable is subscribed, and completes when it is done. The work
 * is an Rx Action, a Runnable or a Kotlin function, or a Completable that is subscribed in its
 * place; the kind is the caller's and does not change how the work runs.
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
        // A Completable lands here, such as the one runOn builds with subscribeOn, so the chosen
        // scheduler is kept.
        if (work instanceof CompletableSource) {
            ((CompletableSource) work).subscribe(observer);
            return;
        }
        Completable.fromAction(this::run).subscribe(observer);
    }

    /** The same work, subscribed on the scheduler. */
    public final DeferredTask runOn(final Scheduler scheduler) {
        return new DeferredTask(subscribeOn(scheduler), kind);
    }

    /** Runs the work; the handle disposes of it. */
    public final Disposable start() {
        // With no error handler, a failure goes to the global RxJavaPlugins error handler.
        return subscribe();
    }

    public final Disposable start(final Action onComplete, final Consumer<? super Throwable> onError) {
        return subscribe(onComplete, onError);
    }

    private void run() throws Throwable {
        // The types are checked in this order, so an object that is both an Action and a Runnable
        // runs once, as an Action.
        if (work instanceof Action) {
            ((Action) work).run();
        } else if (work instanceof Runnable) {
            ((Runnable) work).run();
        } else if (work instanceof Function0) {
            ((Function0<?>) work).invoke();
        } else {
            // fromAction catches this and passes it to the observer's onError instead of letting
            // it escape.
            throw new IllegalArgumentException("Cannot run " + work);
        }
    }
}
