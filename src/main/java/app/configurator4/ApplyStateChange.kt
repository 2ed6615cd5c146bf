/*
 * Applies a new configuration selection to a presenter and starts loading its 3D models. It may
 * reset the configurator first, then stores and logs the selection on the presenter model and sets
 * LOADING_DATA. It then opens loading in the dialog controller and schedules LoadModelsAction on
 * the presenter's download source, which later subscribes to the model downloads.
 */
package app.configurator4

import configurator.ConfiguratorModel
import configurator.ConfigurationPresence
import app.chooser2.VisualizationPresenter
import app.configurator.ConfigurationRequest as DownloadScheduler
import app.diagnostics.ErrorReport2
import app.diagnostics.FullStateLogAction
import app.loading.phase.LoadPhase
import debug.Diagnostics
import perf.ConfigurationPerf
import app.selection.ConfigurationSelection

internal class ApplyStateChange(
    private val controller: ConfiguratorModel,
    private val newState: ConfigurationSelection
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val controller = this.controller

        // The state is read before anything below changes it, so the reset check sees the state
        // the load began from.
        val state = controller.state

        with(presenter.dialogController) {
            // States at ordinals 1 and 3 need the pending work cleared first.
            when (state.ordinal) {
                1, 3 -> {
                    controller.resetAll()
                    showArHelpOrLoading()
                }
                else -> Unit
            }
        }

        // The selection becomes the spare state, which ClearModelsAndParts later marks invalid.
        with(presenter.model) {
            spareState = newState
            ErrorReport2.sendLogs(FullStateLogAction(newState))

            // For additive selections, the project's room configuration is hidden unless the
            // current mode displays it.
            if (newState.state.isAdditive) {
                if (!(mode.displayRoomConfiguration())) {
                    newState.project.hideRoomConfiguration()
                }
            }
        }

        controller.state = ConfigurationPresence.LOADING_DATA
        presenter.dialogController.loadWithMode(
            presenter.model.mode,
            androidx.core.view.inputmethod.a_2(controller, 30)
        )

        if (Diagnostics.enabled) {
            ConfigurationPerf.tracker.mark(LoadPhase.MODEL3D_PREPARATION_START)
        }
        with(presenter.source as DownloadScheduler) {
            replace(
            PartsOrModels.MODELS,
            LoadModelsAction(controller, presenter, newState),
        )}
    }
}
