package app.export2

import kotlinx.coroutines.CoroutineScope
import app.chooser2.VisualizationPresenter

/**
 * Collects the script flow into a [ThemeLinesCollector], then finishes the script or reports its failure.
 */
internal class FurnitureLoadCollector internal constructor(
    private val owner: ScriptRunner2,
    private val query: VisualizationPresenter,
    private val filter: ProductScope
) {
    /**
     * Any failure while collecting or finishing goes to failScript, so finishScript runs only
     * after the whole flow was collected without error.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Accessory loading is off for this flow.
            owner.scriptFlow(query, filter, accessoryLoadingEnabled = false)
                .collect(ThemeLinesCollector(owner))
            owner.finishScript(query)
        } catch (exception: Throwable) {
            owner.failScript(query, exception)
        }
    }
}
