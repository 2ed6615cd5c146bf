/*
 * Packs the confirm texts and the destructive flag into the arguments of a new ConfirmDialog,
 * which the base dialog reads in onCreate.
 */
package app.dialog

import android.os.Bundle

/**
 * Dialog with a simple String message.
 */
object ConfirmDialogFactory {

    fun newConfirmDialog(
        destructiveMode: Boolean, title: String, message: String, positiveText: String,
        negativeText: String? = null
    ): ConfirmDialog {
        return ConfirmDialog().apply {
            arguments = Bundle().apply {
                putBoolean("DestructiveModeKey", destructiveMode)
                putString("TitleKey", title)
                putString("MessageKey", message)
                putString("PositiveTextKey", positiveText)
                // With no negative text the key is left out, so the base falls back to the
                // platform cancel label.
                negativeText?.let {
                    putString("NegativeTextKey", it)
                }
            }
        }
    }
}
