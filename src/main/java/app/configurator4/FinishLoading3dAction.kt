/*
 * A presenter action run when the 3D model has finished loading; a selection that was waiting for
 * the view is started here.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter
import configurator.ConfigurationPresence
import configurator.ConfiguratorModel

/**
 * Marks the 3D view as loaded. A selection that waited for the view (WAITING_FOR_3D) is applied
 * now from spareState.
 */
class FinishLoading3dAction(private val controller: ConfiguratorModel) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // Set before the check, so the model is LOADED even when no selection was waiting.
        controller.modelState = LoadState2.LOADED
        if (controller.state == ConfigurationPresence.WAITING_FOR_3D) {
            // Moving the state away from WAITING_FOR_3D before loading means a repeated call finds
            // nothing waiting and does nothing more.
            controller.state = ConfigurationPresence.LOADING_IN_3D
            val model = presenter.model
            // The copy is what applyLoadState receives; spareState itself is reset before the load
            // starts.
            val spareState = model.spareState.copy()
            model.spareState.reset(false)
            controller.applyLoadState(presenter, spareState)
        }
    }
}
