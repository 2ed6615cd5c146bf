/*
 * Reads state and statusMessage when it is called, so it draws whatever was set last.
 */
package app.dialog

/**
 * Draws the dialog's current state and status message on its views, as its own redraws do.
 */
class ProcessingStateRenderer(private val dialog: ProcessingDialog) : (ProcessingDialogHolder) -> Unit {
    override fun invoke(holder: ProcessingDialogHolder) =
        dialog.updateUi(holder, dialog.state, dialog.statusMessage)
}
