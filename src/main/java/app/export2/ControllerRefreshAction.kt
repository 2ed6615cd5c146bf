/*
 * No-argument action that reruns the script runner's controller for the captured presenter and
 * product scope.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerRefreshAction(
    private val controller: ScriptRunner2,
    private val controllerHandle: VisualizationPresenter,
    private val scope: ProductScope
) : () -> Unit {
    override operator fun invoke() {
        controller.runController(controllerHandle, scope)
    }
}
