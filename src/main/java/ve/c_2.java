package ve;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * RxAndroid's schedulers under the short name their callers use.
 */
public final class c_2 {
    private c_2() {
    }

    /** The main thread. */
    public static Scheduler d() {
        return AndroidSchedulers.mainThread();
    }
}
