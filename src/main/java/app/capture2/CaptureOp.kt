/*
 * Starts a user capture from the presenter when no dialog is open, then refreshes the fragments'
 * capture controls; with a dialog open it does nothing.
 */
package app.capture2

import app.command.Command
import app.command2.EditorCommand
import app.configurator4.LoadingScreenState
import app.chooser2.VisualizationPresenter

class CaptureOp(private val controller: CaptureController2) : (VisualizationPresenter) -> Unit {
    override fun invoke(op: VisualizationPresenter) = with(op.dialogController) {
        if (!hasActiveDialogs()) {
            controller.apply {
                // The state is set to WAITING_FOR_RESULT before the command runs, because
                // onCaptureResult only accepts a result in that state.
                if(captureState === CaptureState.NO_CURRENT_CAPTURE) {
                    captureState = CaptureState.WAITING_FOR_RESULT
                    requestDialog(LoadingScreenState.CAPTURE, null)
                    val onError = androidx.core.view.inputmethod.a_2(op, 2)
                    val command: Command = EditorCommand(0)
                    command.subscription = null
                    command.errorHandler = onError
                    command.enqueue()
                }
                // This runs even when a capture is already pending.
                notifyFragments()
            }
        }
    }
}
