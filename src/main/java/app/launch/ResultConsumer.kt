/*
 * RxJava completion Action that tells onSuccess with Unit each time run is called.
 */
package app.launch

import io.reactivex.rxjava3.functions.Action

/**
 * Once the bookmarks are added, the success callback is told.
 */
class ResultConsumer(
        val onSuccess: (Any?) -> Unit
) : Action {
    override fun run() {
        onSuccess(Unit)
    }
}
