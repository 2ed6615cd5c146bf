package app.export2

import app.chooser2.VisualizationPresenter

/**
 * Runs the script for the given settings.
 */
internal class ExportRunner(
    private val owner: ScriptRunner2,
    private val query: VisualizationPresenter,
    private val settings: ProductScope
) : Function0<Unit> {
    /**
     * Lets the runner be passed where a no-argument function is expected.
     */
    override operator fun invoke() {
        owner.runScript(query, settings)
    }
}
