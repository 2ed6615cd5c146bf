package ze;

import io.reactivex.rxjava3.functions.Action;

/**
 * RxJava's Action under the short name its callers use.
 */
public interface a_2 extends Action {
}
