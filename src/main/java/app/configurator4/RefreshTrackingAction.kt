/*
 * Makes the AR controller visible exactly when it has configurations for the given presenter, and
 * hides it otherwise.
 */
package app.configurator4

import app.configurator4.ChooserSectionType as ArController
import app.chooser2.VisualizationPresenter

internal class RefreshTrackingAction(
    private val arController: ArController
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        arController.setVisible(arController.hasConfigurations(controller))
    }
}
