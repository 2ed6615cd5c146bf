/*
 * Defers telling the configurator model that a configuration selection has been loaded into the
 * given presenter.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.selection.ConfigurationSelection

internal class ApplyStateCallback(
    private val controller: ConfiguratorModel,
    private val model: VisualizationPresenter,
    private val stateChange: ConfigurationSelection
) : () -> Unit {
    override fun invoke() {
        controller.onStateLoaded(model, stateChange)
    }
}
