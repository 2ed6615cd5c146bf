package ze;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * RxJava's BiFunction under the short name its callers use.
 */
public interface c_2<T1, T2, R> extends BiFunction<T1, T2, R> {
}
