package app.export2

import app.chooser2.VisualizationPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.toCollection

/**
 * Collects the flow built for the script into the results, then finishes the script.
 */
private fun ScriptRunner2.scriptStarter(
    controller: VisualizationPresenter,
    scriptScope: ProductScope,
): suspend CoroutineScope.() -> Unit = {
    try {
        // A failure while building or collecting is reported, but finish still runs either way, so
        // the script is always closed.
        val flow = buildFlow(controller, scriptScope, true)
        flow.toCollection(results)
    } catch (e: Throwable) {
        reportError(controller, e)
    }
    finish(controller)
}
