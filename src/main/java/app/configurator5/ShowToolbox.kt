/*
 * Applies the stored toolbox with the third flag true, unlike the other callers here, which pass
 * false.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

internal class ShowToolbox constructor(
    private val controller: ToolboxController,
    private val toolbox: ToolboxMode
) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        controller.applyToolbox(presenter, this@ShowToolbox.toolbox, true)
        return Unit
    }
}
