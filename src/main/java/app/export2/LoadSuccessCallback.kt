package app.export2

import app.chooser2.VisualizationPresenter

internal class LoadSuccessCallback(private val controller: ScriptRunner2) :
    (VisualizationPresenter) -> Unit {
    override fun invoke(operation: VisualizationPresenter) {
        // Returns early once the runner is inactive, so loads that finish late are ignored.
        if (!ScriptRunner2.isActive(controller)) {
            return
        }
        println("BatchScripts : Successful load for" + ScriptRunner2.progressLabel(controller))
        ScriptRunner2.onLoadSucceeded(
            controller,
            operation
        )
    }
}
