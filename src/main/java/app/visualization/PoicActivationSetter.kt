/*
 * Sets the POIC drawing action's activated flag and mirrors it on the matching button view, which
 * is skipped when the view is not found.
 */
package app.visualization

import app.configurator2.DrawingAction

class PoicActivationSetter(private val state: Boolean) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        DrawingAction.POIC.setIsActivated(state)
        controller.findButtonView(DrawingAction.POIC)?.setActivated(state)
    }
}
