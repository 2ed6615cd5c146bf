/*
 * Detaches a presenter: resets it with null on the script runner, then removes the runner from its
 * listeners.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerCleanupAction(private val controller: ScriptRunner2) : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerHandle: VisualizationPresenter) {
        controller.resetPresenter(controllerHandle, null)
        controllerHandle.removeListener(controller)
    }
}
