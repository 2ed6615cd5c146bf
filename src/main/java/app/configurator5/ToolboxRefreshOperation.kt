/*
 * Calls closeOnConfigurationEvent alone, without the accessory listener refresh that
 * ToolboxCloseOperation may do.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ToolboxRefreshOperation(
    private val presenter: ToolboxController
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        presenter.closeOnConfigurationEvent()
    }
}
