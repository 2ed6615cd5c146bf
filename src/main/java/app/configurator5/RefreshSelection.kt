package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Closes the multi-selection display (once the parts are loaded or removed).
 */
class RefreshSelection(
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        controller.applyDisplayed(
            presenter = presenter,
            goBack = false
        )
    }
}
