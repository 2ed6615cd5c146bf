/*
 * Closes whatever toolbox is open by switching the primary model's toolbox to NO_TOOLBOX.
 */
package app.visualization

import app.configurator5.ToolboxMode
import app.core.ServiceLocator

/** The configurator title's default close: the open toolbox is closed. */
object ClearToolboxAction : () -> Unit {
    override fun invoke() {
        ServiceLocator.primaryModel.toolbox.switchToolbox(ToolboxMode.NO_TOOLBOX)
    }
}
