/*
 * Runs once when posted and draws through the dialog's binder. The cast fails unless the screen
 * the binder holds is a ProcessingDialogHolder.
 */
package app.dialog

/**
 * Shows the processing dialog's current state once its views exist: kind 0 after the results
 * came in, kind 1 after an error. Posted on the UI thread when the result arrives before the
 * dialog's views do.
 */
class DeferredShowTask(private val dialog: ProcessingDialog, private val kind: Int) : Runnable {
    override fun run() {
        // Both kinds redraw the dialog in the state set before posting; the kind only tells why.
        dialog.binder.withScreen { holder ->
            dialog.updateUi(holder as ProcessingDialogHolder, dialog.state, dialog.statusMessage)
        }
    }
}
