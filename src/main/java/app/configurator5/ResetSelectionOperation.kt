/*
 * Delegates entirely to the configuration controller by performing EnsureToolboxAction, without
 * reading any other state.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.configurator4.EnsureToolboxAction

object ResetSelectionOperation : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        model.configurationController.perform(EnsureToolboxAction)
    }
}
