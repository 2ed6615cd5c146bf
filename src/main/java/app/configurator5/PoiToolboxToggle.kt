/*
 * Opens the POII toolbox when the controller holds a point of information, and otherwise switches
 * to NO_TOOLBOX. It returns Unit either way.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

internal class PoiToolboxToggle constructor(private val controller: ToolboxController) :
    (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        if (controller.pointOfInformation != null) {
            this@PoiToolboxToggle.controller.applyToolbox(presenter, ToolboxMode.POII, false)
        } else {
            this@PoiToolboxToggle.controller.switchToolbox(ToolboxMode.NO_TOOLBOX)
        }
        return Unit
    }
}
