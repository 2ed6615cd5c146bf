package app.visualization

import app.chooser2.VisualizationPresenter
import app.configurator5.ToolboxMode
import app.core.ServiceLocator

object ResetToolboxAction : () -> Unit {
    /**
     * The cast throws if the primary model is not a VisualizationPresenter.
     */
    override fun invoke() {
        (ServiceLocator.getPrimaryModel() as VisualizationPresenter).toolbox.switchToolbox(ToolboxMode.NO_TOOLBOX)
    }
}
