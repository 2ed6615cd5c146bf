/*
 * Subscribes to the prepared task as soon as it is built, and delegates Disposable to that
 * subscription, so disposing it cancels the task; the empty error handler keeps errors from
 * reaching RxJava's global handler.
 */
package configurator

import io.reactivex.rxjava3.disposables.Disposable
import reactive.PreparedData

/**
 * A queued action while it runs. When it ends, with its data or an error (its own steps handle
 * errors), the cancellations are dropped and [onComplete] runs; disposed before that, it runs
 * [onCancelled] instead.
 */
internal class ActionTask(
    task: PreparedData<*>,
    onCancelled: () -> Unit,
    onComplete: () -> Unit,
    cancellations: MutableList<() -> Unit>,
) : Disposable by (
    task.doOnTerminate {
        cancellations.clear()
        onComplete()
    }.doOnDispose { onCancelled() }.subscribe({}, {})
)
