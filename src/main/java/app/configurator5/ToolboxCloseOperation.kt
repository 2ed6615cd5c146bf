/*
 * Refreshes accessory listeners only when the current toolbox is one of the animated toolboxes,
 * then always closes through closeOnConfigurationEvent. The toolbox is read before closing.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ToolboxCloseOperation(
    private val presenter: ToolboxController
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        val toolbox = presenter.currentToolbox
        if (toolbox in ToolboxController.animatedToolboxes) {
            for (listener in model.listenerRegistry.accessoryListeners) {
                listener.onRefresh()
            }
        }
        presenter.closeOnConfigurationEvent()
    }
}
