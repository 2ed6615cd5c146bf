/*
 * Asks the controller whether a toolbox is open, passing visible for both flags. When visible is
 * false and the single selected configuration uses POIs, CONFIGURATION is passed as the only mode;
 * in every other case no modes are passed.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

class ToolboxesForConfiguration(
    private val controller: ToolboxController,
    private val visible: Boolean,
) : (VisualizationPresenter) -> Any? {
    override fun invoke(presenter: VisualizationPresenter): Any? {
        val modes: Array<ToolboxMode> = if (visible) {
            emptyArray()
        } else {
            val boolean = presenter.model.currentState.getSingleSelectedConfiguration()
                ?.isUsingPOIs(true)
                ?.let {
                    if (it) {
                        ToolboxMode.CONFIGURATION
                    } else {
                        null
                    }
                }
            if (boolean != null) {
                arrayOf(boolean)
            } else {
                emptyArray()
            }
        }
        return controller.isToolboxOpen(visible, visible, *modes)
    }
}
