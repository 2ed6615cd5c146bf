/*
 * RxJava completion Action that calls onDone with null each time run is invoked.
 */
package app.launch

import io.reactivex.rxjava3.functions.Action

/**
 * Once the debug documents are uploaded, the report callback gets no error.
 */
class DebugReportDoneAction(
        val onDone: (Any?) -> Unit
) : Action {
    override fun run() {
        onDone(null)
    }
}
