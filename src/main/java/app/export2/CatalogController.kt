/*
 * Suspending task that passes each item of the configuration flow for one scope to a
 * ConfigurationLinesCollector built with that same scope.
 */
package app.export2

import kotlinx.coroutines.CoroutineScope
import app.chooser2.VisualizationPresenter

class CatalogController(
    private val controller: ScriptRunner2,
    private val controllerHandle: VisualizationPresenter,
    private val scope: ProductScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            controller.configurationFlow(controllerHandle, scope)
                .collect(ConfigurationLinesCollector(controller, scope))
            // Runs only once the flow has completed without throwing.
            controller.finishCatalog(controllerHandle)
        } catch (exception: Throwable) {
            controller.handleError(controllerHandle, exception)
        }
    }
}
