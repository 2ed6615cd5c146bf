/*
 * Exposes two shared RxJava function instances, so callers reuse them and do not allocate new
 * ones.
 */
package callbacks

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

/** RxJava's shared callbacks: the action that does nothing and the consumer of unhandled errors. */
object Callbacks {
    @JvmField
    val emptyAction: Action = Functions.EMPTY_ACTION

    @JvmField
    val defaultErrorConsumer: Consumer<Throwable> = Functions.ON_ERROR_MISSING
}
