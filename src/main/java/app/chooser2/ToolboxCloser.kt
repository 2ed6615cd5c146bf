/*
 * Posts a ResetToolbox only when the current toolbox is one of the animated toolboxes and the
 * model configuration closes toolboxes on configuration events.
 */
package app.chooser2

import app.configurator5.ResetToolbox
import app.configurator5.ToolboxController
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object ToolboxCloser : (ChooserPresenter) -> Unit {
    override fun invoke(controller: ChooserPresenter) {
        val toolbox = controller.toolbox
        val currentToolbox = toolbox.currentToolbox
        if (ToolboxController.animatedToolboxes.contains(currentToolbox) && ModelConfiguration.isToolboxClosedOnConfigurationEvent) {
            toolbox.post(ResetToolbox(toolbox))
        }

    }
}
