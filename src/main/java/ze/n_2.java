package ze;

import io.reactivex.rxjava3.functions.Function;

/**
 * RxJava's Function under the short name its callers use.
 */
public interface n_2<T, R> extends Function<T, R> {
}
