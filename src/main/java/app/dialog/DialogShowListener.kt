/*
 * Runs each time the dialog is shown. The fragment gets the dialog first, then the button
 * listeners are replaced. Replacing a button's own listener stops the dialog from closing by
 * itself, so a refused confirm keeps it open.
 */
package app.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Once the dialog shows: lets the fragment finish it (onDialogCreated), then routes each button
 * to the fragment's dismiss callback; the positive button closes the dialog only when the
 * fragment confirms.
 */
class DialogShowListener(
    private val fragment: OsmoseDialogFragment,
    private val dialog: AlertDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        fragment.onDialogCreated(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            // A button the dialog lacks comes back null and is skipped by the safe call.
            if (fragment.onConfirm()) close(DialogInterface.BUTTON_POSITIVE)
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener { close(DialogInterface.BUTTON_NEGATIVE) }
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener { close(DialogInterface.BUTTON_NEUTRAL) }
    }

    /**
     * The callback gets the pressed button before dismiss runs.
     */
    private fun close(which: Int) {
        fragment.dismissCallback?.invoke(dialog, which)
        fragment.dismiss()
    }
}
