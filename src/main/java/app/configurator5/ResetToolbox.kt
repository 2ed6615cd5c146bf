/*
 * Closes the toolbox by applying NO_TOOLBOX through the controller with show set to false, passing
 * the presenter along.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ResetToolbox(
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val toolbox: ToolboxMode = ToolboxMode.NO_TOOLBOX
        controller.applyToolbox(
            presenter = presenter,
            mode = toolbox,
            show = false,
        )
    }
}
