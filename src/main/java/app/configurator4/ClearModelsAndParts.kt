package app.configurator4

import app.chooser2.VisualizationPresenter
import app.configurator.DownloadScheduler

/**
 * Action to clear loaded models and parts.
 */
internal object ClearModelsAndParts : (VisualizationPresenter) -> Unit {
    /**
     * Cancels both model and part downloads before clearing queued actions and events, so no
     * cancelled download is left feeding them.
     */
    override fun invoke(controller: VisualizationPresenter) {
        with(controller.configurationRequest as DownloadScheduler) {
            cancel(op = PartsOrModels.MODELS)
            cancel(op = PartsOrModels.PARTS)
        }
        with(controller.model) {
            elementActions.clear()
            partEvents.clear()
            spareState.setEnabled(false)
        }
    }
}
