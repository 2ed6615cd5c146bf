/*
 * Wraps collecting the line editor's state in a job a coroutine builder can start.
 */
package app.chooser2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.files.ControllerBase

/** The line editor's state job: the editor state goes to the presenter. */
class LineEditorStateCollector(private val controller: ControllerBase, private val presenter: VisualizationPresenter, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Starts StateCollector.collect directly on the calling thread; if it suspends,
     * COROUTINE_SUSPENDED is returned and completion resumes when it finishes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { StateCollector(controller, presenter).collect() }.startCoroutineUninterceptedOrReturn(completion)
}
