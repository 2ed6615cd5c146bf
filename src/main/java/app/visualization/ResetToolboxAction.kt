/*
 * Sets the primary model's toolbox to NO_TOOLBOX through switchToolbox, whatever mode was active
 * before.
 */
package app.visualization

import app.configurator5.ToolboxMode
import app.core.ServiceLocator

object ResetToolboxAction : () -> Unit {
    override fun invoke() {
        ServiceLocator.getPrimaryModel().toolbox.switchToolbox(ToolboxMode.NO_TOOLBOX)
    }
}
