/*
 * Suspending task that drains the ALL_FURNITURES configuration flow into a new list obtained from
 * the script runner, then finishes the controller.
 */
package app.export2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toCollection
import app.chooser2.VisualizationPresenter

/**
 * Flow [Furniture]s of the catalog and collect them into the script runner's list.
 */
class AllFurnituresLoader(
    private val controller: ScriptRunner2,
    private val controllerHandle: VisualizationPresenter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            controller.configurationFlow(controllerHandle, ProductScope.ALL_FURNITURES)
                .toCollection(controller.newFurnitureList())
            // Reached only after the flow completes; any throwable from collecting or finishing
            // goes to handleError instead.
            controller.finishController(controllerHandle)
        } catch (exception: Throwable) {
            controller.handleError(controllerHandle, exception)
        }
    }
}
