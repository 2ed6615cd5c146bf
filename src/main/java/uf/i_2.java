package uf;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxJava's schedulers under the short name their callers use: a the IO pool, b the computation
 * pool.
 */
public final class i_2 {
    public static final Scheduler a = Schedulers.io();
    public static final Scheduler b = Schedulers.computation();

    private i_2() {
    }
}
