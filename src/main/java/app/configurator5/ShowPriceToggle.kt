/*
 * Asks every shade part to refresh only its price toggle button; when there are no shade parts,
 * nothing happens.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

object ShowPriceToggle : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        for (listener in presenter.listenerRegistry.shadeParts) {
            listener.updateButtons(listOf(ConfigSection.PRICE_TOGGLE))
        }
    }
}
