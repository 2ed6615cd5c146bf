/*
 * A presenter action run after a load. It sets the section's visibility first and then updates the
 * AR state, passing changeType straight through as the refresh flag.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter

/**
 * Runs after a load: the section shows when it has configurations, then AR is updated, refreshed
 * anew when the type changed.
 */
internal class AfterLoadAction(
    private val arController: ChooserSectionType,
    private val changeType: Boolean,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        arController.setVisible(arController.hasConfigurations(controller))
        arController.updateArState(controller, changeType)
    }
}
