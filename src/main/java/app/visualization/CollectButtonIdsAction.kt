/*
 * Reads the button keys from the controller's state map.
 */
package app.visualization

import app.configurator2.DrawingAction

/**
 * Lists the keys of the buttons the visualization screen currently holds, for the step-by-step help.
 */
class CollectButtonIdsAction(private val controller: VisualizationController) : () -> List<DrawingAction> {
    /**
     * toList copies the keys, so later changes to the map do not affect the result.
     */
    override fun invoke(): List<DrawingAction> = controller.buttonStates.buttonStates.keys.toList()
}
