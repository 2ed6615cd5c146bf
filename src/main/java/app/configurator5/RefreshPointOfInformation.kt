/*
 * A presenter action that keeps the POII toolbox in step with whether the controller holds a point
 * of information.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Shows the controller's point of information in the POII toolbox, or closes that toolbox when
 * there is no point of information any more.
 */
internal class RefreshPointOfInformation(private val controller: ToolboxController) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        // A present point always applies POII with animation, even if another toolbox is open.
        // When there is no point, only an open POII is closed, and any other toolbox is left as it
        // is.
        if (controller.pointOfInformation != null) {
            controller.applyToolbox(presenter, ToolboxMode.POII, true)
        } else if (controller.currentToolbox == ToolboxMode.POII) {
            controller.applyToolbox(presenter, ToolboxMode.NO_TOOLBOX, true)
        }
        return Unit
    }
}
