/*
 * Switches the controller to no toolbox, then enables the controller only when the model is in AR
 * mode and disables it in every other mode.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

class ResetToolboxForMode(
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val toolboxpane: ToolboxMode = ToolboxMode.NO_TOOLBOX
        controller.switchToolbox(toolbox = toolboxpane)
        controller.enabled = presenter.model.mode == Mode3d.AR
    }
}
