/*
 * Sets the POII drawing action's activated flag and mirrors it on its button view, which is
 * skipped when the view is not found.
 */
package app.visualization

import app.configurator2.DrawingAction

class PoiiActivationSetter(private val state: Boolean) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        DrawingAction.POII.setIsActivated(state)
        controller.findButtonView(DrawingAction.POII)?.setActivated(state)
    }
}
