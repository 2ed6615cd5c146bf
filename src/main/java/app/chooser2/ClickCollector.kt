/*
 * Adapts a suspend job to the (scope, continuation) form a coroutine builder calls, running
 * ClicStatusCollector for the presenter.
 */
package app.chooser2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The click job: the scene's click status goes to the presenter. */
class ClickCollector(private val presenter: VisualizationPresenter, completion: Continuation<*>?) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Starts the job at once without dispatching; it returns COROUTINE_SUSPENDED if the job
     * suspends, otherwise the job's result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { ClicStatusCollector(presenter).run() }.startCoroutineUninterceptedOrReturn(completion)
}
