/*
 * Callback that asks the script runner to finish the controller for whichever presenter it
 * receives.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerOpCaller(private val controller: ScriptRunner2) : (VisualizationPresenter) -> Unit {
    override fun invoke(visualizationPresenter: VisualizationPresenter) {
        controller.finishController(visualizationPresenter)
    }
}
