/*
 * Gives subscribeOn and observeOn their targets: one shared IO scheduler, and the main-thread
 * scheduler fetched on each call to observer.
 */
package schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Where work runs: background work on the IO pool, results observed on the main thread.
 */
public final class AppSchedulers {
    public static final Scheduler background = Schedulers.io();

    private AppSchedulers() {
    }

    public static Scheduler observer() {
        return AndroidSchedulers.mainThread();
    }
}
