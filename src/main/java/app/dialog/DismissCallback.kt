package app.dialog

import android.content.DialogInterface

/**
 * Cancel handler that intentionally has no effect; it is shared by every dialog.
 */
object DismissCallback : Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        // do nothing
    }
}
