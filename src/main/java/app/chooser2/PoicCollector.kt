/*
 * A coroutine body that does no work and finishes at once.
 */
package app.chooser2

import app.files.ControllerBase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The configuration POIs' click job. The scene publishes no such clicks in this code, so it ends at once. */
class PoicCollector(controller: ControllerBase, presenter: VisualizationPresenter, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Returning Unit rather than COROUTINE_SUSPENDED tells the caller the body finished without
     * suspending, so Unit is taken as its result right away.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? = Unit
}
