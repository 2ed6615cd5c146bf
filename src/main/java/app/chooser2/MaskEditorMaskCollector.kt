/*
 * Runs EditorResultsCollector(controller, presenter).run() as the body of a coroutine, started
 * directly on the caller's continuation.
 */
package app.chooser2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.files.ControllerBase

/** The mask editor's job: the masks it makes are saved with the capture. */
class MaskEditorMaskCollector(private val controller: ControllerBase, private val presenter: VisualizationPresenter, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Returns the collector's result at once, or COROUTINE_SUSPENDED if run suspends; completion
     * is then resumed when it finishes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { EditorResultsCollector(controller, presenter).run() }.startCoroutineUninterceptedOrReturn(completion)
}
