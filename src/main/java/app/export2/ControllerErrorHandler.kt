/*
 * Callback that hands the error fixed at construction to the script runner's handleError for the
 * given presenter.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerErrorHandler(private val controller: ScriptRunner2, private val error: Throwable) : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerHandle: VisualizationPresenter) {
        controller.handleError(controllerHandle, error)
    }
}
