package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

/**
 * Toggles the multi-selection display when multi-selection is on or the display is shown.
 */
class RefreshMultiSelection(
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        if (ModelConfiguration.isMultiSelectionEnabled || controller.displayed) {
            controller.applyDisplayed(
                presenter = presenter,
                goBack = !controller.displayed
            )
        }
    }
}
