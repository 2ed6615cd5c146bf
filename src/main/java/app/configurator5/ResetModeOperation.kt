/*
 * Marks the configuration controller ready and not visible, and only then performs
 * RefreshTrackingAction.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator4.RefreshTrackingAction

object ResetModeOperation : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        with(model.configurationController) {
            isReady = true
            isVisible = false
            perform(RefreshTrackingAction(this))
        }
    }
}
