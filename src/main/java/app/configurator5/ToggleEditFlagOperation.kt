/*
 * Makes the configuration controller visible before updateState, so the state update runs with
 * visibility already on.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

object ToggleEditFlagOperation : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        val controller = model.configurationController
        controller.isVisible = true
        controller.updateState()
    }
}
