/*
 * Buttons 0 and 2 both cancel. Any value other than 0, 1 or 2 confirms, not only 3.
 */
package app.dialog

import android.view.View

/**
 * The buttons of the processing dialog: 0 the negative button (cancel), 1 the positive one
 * (start), 2 the secondary result button and 3 the close button (confirm).
 */
class ProcessingClickListener(
    private val dialog: ProcessingDialog,
    private val button: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (button) {
            0 -> dialog.dismissWithCancel()
            1 -> dialog.startProcessing()
            2 -> dialog.dismissWithCancel()
            else -> dialog.dismissWithConfirm()
        }
    }
}
