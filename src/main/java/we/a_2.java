package we;

import io.reactivex.rxjava3.core.BackpressureStrategy;

/**
 * RxJava's backpressure strategies under the short name their callers use.
 */
public final class a_2 {
    public static final BackpressureStrategy BUFFER = BackpressureStrategy.BUFFER;

    private a_2() {
    }
}
