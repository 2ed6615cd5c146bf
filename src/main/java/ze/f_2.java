package ze;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * RxJava's Consumer under the short name its callers use.
 */
public interface f_2<T> extends Consumer<T> {
}
