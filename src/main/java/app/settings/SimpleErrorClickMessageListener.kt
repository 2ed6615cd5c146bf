/*
 * Only BUTTON_POSITIVE triggers retryAction; every other which value returns silently, and the
 * listener never dismisses or otherwise touches the dialog.
 */
package app.settings

import android.content.DialogInterface

/**
 * Button listener of an error or confirm dialog: the positive button runs [retryAction], the
 * other buttons do nothing.
 */
abstract class SimpleErrorClickMessageListener : (DialogInterface, Int) -> Unit {
    abstract fun retryAction()

    override fun invoke(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            retryAction()
        }
    }
}
