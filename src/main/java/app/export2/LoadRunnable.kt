package app.export2

import app.chooser2.VisualizationPresenter

/**
 * Defers ScriptRunner2.runLoad so it can be invoked later.
 */
internal class LoadRunnable(
    private val controller: ScriptRunner2,
    private val operation: VisualizationPresenter
) : () -> Unit {
    override fun invoke() {
        ScriptRunner2.runLoad(
            controller,
            operation
        )
    }
}
