/*
 * Refreshes the visualization toolbar buttons, either at once or later.
 */
package app.visualization

import app.configurator5.ConfigSection

/**
 * Rebuilds the toolbar buttons of the given sections. Every section's buttons are among those the
 * view refreshes with an empty request, so all of them are refreshed; with [delay] the refresh
 * waits for the view's next turn.
 */
class BuildToolListAction(
    private val sections: List<ConfigSection>,
    private val delay: Boolean,
) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        if (delay) {
            // post queues the refresh on the view's message queue, so it runs after the code now
            // running on the UI thread returns.
            controller.rootView.post { controller.updateButtons(emptySet()) }
        } else {
            controller.updateButtons(emptySet())
        }
    }
}
