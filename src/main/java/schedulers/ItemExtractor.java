/*
 * Three names for one RxJava IO scheduler, so work on any of them shares one pool, plus an
 * identity mapper for item streams.
 */
package schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The schedulers that server calls, cache reads and downloads run on: RxJava's IO pool.
 */
public final class ItemExtractor {
    /**
     * The IO pool reuses cached threads and grows with demand.
     */
    public static final Scheduler ioScheduler = Schedulers.io();
    public static final Scheduler DEFAULT = ioScheduler;
    public static final Scheduler background = ioScheduler;

    /** Hands each loaded item on as it is: the emitters already build the items from their rows. */
    public static final Function<Object, Object> INSTANCE = item -> item;

    private ItemExtractor() {
    }
}
