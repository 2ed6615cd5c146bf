/*
 * A presenter action that switches the controller to NO_TOOLBOX with animation on; it returns Unit
 * typed as Any.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * Closes the current toolbox, animated.
 */
internal class CloseToolbox(private val controller: ToolboxController) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        controller.applyToolbox(presenter, ToolboxMode.NO_TOOLBOX, true)
        return Unit
    }
}
