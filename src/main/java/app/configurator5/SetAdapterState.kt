/*
 * A presenter action that pushes a new configuration menu into the controller's two-slot history
 * and opens the CONFIGURATION toolbox.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Makes [state] the next configuration menu, the menu shown so far becoming the previous one, then
 * opens the CONFIGURATION toolbox on it.
 */
internal class SetAdapterState(
    private val controller: ToolboxController,
    private val state: InstanceIdList,
    private val animate: Boolean
) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        // The order matters: previous is copied from next before next is overwritten. With the two
        // lines swapped, both slots would end up holding state.
        controller.previousConfigurationMenu = controller.nextConfigurationMenu
        controller.nextConfigurationMenu = state
        controller.applyToolbox(presenter, ToolboxMode.CONFIGURATION, animate)
        return Unit
    }
}
