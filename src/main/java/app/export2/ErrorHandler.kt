package app.export2

import app.chooser2.VisualizationPresenter

/** Reports [error] to the script runner for the given presenter. */
private class ErrorHandler(
    private val controller: ScriptRunner2,
    private val error: Throwable,
) : (VisualizationPresenter) -> Unit {
    /**
     * The error captured at construction is reported for whatever presenter this is invoked with.
     */
    override fun invoke(it: VisualizationPresenter) = controller.reportError(it, error)
}
