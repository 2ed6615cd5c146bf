/*
 * Closes any toolbox, then asks each shade part to update its PRICE_TOGGLE buttons. The
 * controller's toolbox state is refreshed once per fragment.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

internal class ResetPriceToggles constructor(private val controller: ToolboxController) :
    (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        this@ResetPriceToggles.controller.switchToolbox(ToolboxMode.NO_TOOLBOX)
        presenter.listenerRegistry.shadeParts.forEach { ToggleableListener ->
            ToggleableListener.updateButtons(
                listOf(ConfigSection.PRICE_TOGGLE)
            )
            this@ResetPriceToggles.controller.refreshToolboxState()
        }
        return Unit
    }
}
