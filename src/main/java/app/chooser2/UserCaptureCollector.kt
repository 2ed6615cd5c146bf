/*
 * A coroutine body that waits on the scene controller's awaitCaptureResults.
 */
package app.chooser2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The AR mode's job: the capture controller collects the user captures' results. */
class UserCaptureCollector(private val presenter: VisualizationPresenter, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Starts the body directly on the caller's continuation. The result comes back at once, or
     * COROUTINE_SUSPENDED is returned and completion is resumed when the wait ends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { presenter.sceneController.awaitCaptureResults() }.startCoroutineUninterceptedOrReturn(completion)
}
