/*
 * RxJava completion Action that calls onSuccess with Unit when run.
 */
package app.launch

import io.reactivex.rxjava3.functions.Action

/**
 * Once the bookmarks are removed, the success callback is told.
 */
class ItemsCompletedAction(
        val onSuccess: (Any?) -> Unit
) : Action {
    override fun run() {
        onSuccess(Unit)
    }
}
