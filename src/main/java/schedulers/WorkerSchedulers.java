/*
 * Two RxJava pools: the unbounded cached IO pool for blocking work, and the computation pool,
 * sized to the processor count, for CPU work.
 */
package schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Worker pools: IO-bound work in the background, computations on the default pool.
 */
public final class WorkerSchedulers {
    public static final Scheduler background = Schedulers.io();
    public static final Scheduler DEFAULT = Schedulers.computation();

    private WorkerSchedulers() {
    }
}
