/*
 * On each call, starts model downloads for the configuration state that the configurator model
 * builds from the selection. Progress goes to a counter over a fresh store, and results and errors
 * go to the loaded and error consumers. The subscription is returned.
 */
package app.configurator4

import configurator.ConfiguratorModel
import app.chooser2.VisualizationPresenter
import app.configurator.DownloadScheduler as DownloadTask
import app.configurator.ProgressCounter
import app.progress.ProgressStore
import app.selection.ConfigurationSelection

internal class LoadModelsAction(
    private val controller: ConfiguratorModel,
    private val controllerRef: VisualizationPresenter,
    private val newState: ConfigurationSelection
) :
    () -> Any {
    override fun invoke() =
            DownloadTask.subscribeToDownloads(
                ProgressCounter(ProgressStore()),
                controller.buildConfigurationState(
                    newState
                )
            ).subscribe(
                ModelLoadedConsumer(controller, controllerRef),
                ModelErrorConsumer(controller, controllerRef)
            )
}
