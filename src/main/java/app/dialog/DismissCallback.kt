package app.dialog

import android.content.DialogInterface

/**
 * Cancel handler that intentionally has no effect; every dialog has it until given its own.
 */
object DismissCallback : Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        // do nothing
    }
}
