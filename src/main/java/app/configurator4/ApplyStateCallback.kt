package app.configurator4

import app.chooser2.VisualizationPresenter
import app.selection.ConfigurationSelection

/**
 * Defers the state-loaded callback until invoked, binding the controller, presenter and selection
 * up front.
 */
private class ApplyStateCallback(
    private val controller: ConfiguratorModel,
    private val model: VisualizationPresenter,
    private val stateChange: ConfigurationSelection
) : () -> Unit {
    override fun invoke() {
        ConfiguratorModel.onStateLoadedCallback(controller, model, stateChange)
    }
}
