/*
 * Binds a controller once and then passes each presenter it receives, together with that
 * controller, to ScriptRunner2.applyControllerState.
 */
package app.export2

import app.chooser2.VisualizationPresenter

internal class ControllerStateCallback(private val controller: ScriptRunner2) :
    (VisualizationPresenter) -> Unit {
    override fun invoke(operation: VisualizationPresenter) {
        ScriptRunner2.applyControllerState(
            controller,
            operation
        )
    }
}
