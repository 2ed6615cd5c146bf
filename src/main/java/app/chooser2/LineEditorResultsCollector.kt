/*
 * Wraps loading the line editor's results in a job a coroutine builder can start.
 */
package app.chooser2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.files.ControllerBase

/** The line editor's results job. */
class LineEditorResultsCollector(private val controller: ControllerBase, private val presenter: VisualizationPresenter, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Runs LineResultsLoader.load at once, without dispatching; if it suspends,
     * COROUTINE_SUSPENDED is returned and completion gets the result later.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { LineResultsLoader(controller, presenter).load() }.startCoroutineUninterceptedOrReturn(completion)
}
