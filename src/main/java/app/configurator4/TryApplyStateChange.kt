/*
 * Dismisses the loading dialog for a screen state when the dialog queue says it should, and does
 * nothing while a script is active on the presenter.
 */
package app.configurator4

import app.configurator4.LoadingDialogQueue as DialogController
import app.chooser2.VisualizationPresenter

internal class TryApplyStateChange(private val controllerRef: DialogController, private val stateChange: LoadingScreenState) : (VisualizationPresenter) -> Unit {
  override fun invoke(controller: VisualizationPresenter) {
    if (controller.scriptRunner.activeScript != null) return
    if (controllerRef.shouldDismiss(stateChange)) {
      controllerRef.dismiss(stateChange)
    }
  }
}
