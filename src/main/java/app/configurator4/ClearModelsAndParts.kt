/*
 * Disposes both the MODELS and PARTS tasks on the presenter's download source, then empties the
 * model's element actions and part events and marks the spare selection invalid.
 */
package app.configurator4

import app.chooser2.VisualizationPresenter
import app.configurator.ConfigurationRequest as DownloadScheduler

/**
 * Action to clear loaded models and parts.
 */
internal object ClearModelsAndParts : (VisualizationPresenter) -> Unit {
    override fun invoke(controller: VisualizationPresenter) {
        with(controller.source as DownloadScheduler) {
            disposeFor(PartsOrModels.MODELS)
            disposeFor(PartsOrModels.PARTS)
        }
        with(controller.model) {
            elementActions.clear()
            partEvents.clear()
            spareState.valid = false
        }
    }
}
