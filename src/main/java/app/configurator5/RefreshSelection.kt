package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Re-applies what is displayed without navigating back.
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
