package app.export2

import kotlinx.coroutines.CoroutineScope
import app.chooser2.VisualizationPresenter

/**
 * Collects the script flow into a [ConfigurationReportExporter], then finishes the script or reports its failure.
 */
internal class ConfigurationReportCollector internal constructor(
    private val owner: ScriptRunner2,
    private val query: VisualizationPresenter,
    private val settings: ProductScope,
    private val detailed: Boolean
) {
    /**
     * finishScript is reached only when collection succeeds; any throwable, including from
     * finishScript, goes to failScript.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            owner.scriptFlow(query, settings, accessoryLoadingEnabled = false)
                .collect(ConfigurationReportExporter(settings, owner, detailed))
            owner.finishScript(query)
        } catch (exception: Throwable) {
            owner.failScript(query, exception)
        }
    }
}
