package app.configurator5

import app.chooser2.VisualizationPresenter
import app.events2.VisualizationButtonsUpdater

/**
 * Refreshes only the price toggle button on every shade fragment, leaving other buttons untouched.
 */
object ShowPriceToggle : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        for (listener in presenter.listenerRegistry.shadeParts) {
            VisualizationButtonsUpdater.updateButtons(
                view = listener,
                titles = listOf(BoxGroup.PRICE_TOGGLE)
            )
        }
    }
}
