/*
 * No-argument action that has the script runner export the project script for the captured
 * presenter.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerLoadAction(private val controller: ScriptRunner2, private val controllerHandle: VisualizationPresenter) : () -> Unit {
    override fun invoke() {
        controller.exportProjectScript(controllerHandle)
    }
}
