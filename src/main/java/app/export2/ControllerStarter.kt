/*
 * Registers the script runner on a presenter and marks the script started; a pending script, if
 * any, is cleared, started by name and returned, otherwise null is returned.
 */
package app.export2

import app.chooser2.VisualizationPresenter

class ControllerStarter(private val controller: ScriptRunner2) : (VisualizationPresenter) -> String? {
    override fun invoke(visualizationPresenter: VisualizationPresenter): String? {
        visualizationPresenter.addListener(controller)
        controller.scriptStarted = true
        val pendingScript = controller.takePendingScript()
        return if (pendingScript != null) {
            controller.setPendingScript(null)
            controller.startScriptByName(pendingScript)
            pendingScript
        } else null
    }
}
