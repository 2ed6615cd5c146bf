/*
 * Packs the title, button, hint, message, dialog key and input modes into a new InputTextDialog's
 * arguments.
 */
package app.dialog

import android.os.Bundle
import java.io.Serializable

/**
 * Message and input dialog.
 */
object InputDialogFactory {

  fun newInputDialog(
    title: String,
    positiveText: String,
    hint: String,
    message: String? = null,
    dialogKey: Serializable? = null,
    allCapsMode: Boolean = false,
    passwordMode: Boolean = false
  ): InputTextDialog {
    return InputTextDialog().apply {
      arguments = Bundle().apply {
        // Always false, so the base builds the dialog with the default style.
        putBoolean("DestructiveModeKey", false)
        putString("TitleKey", title)
        putString("PositiveTextKey", positiveText)
        putString("HintKey", hint)
        // A null message leaves the base dialog with no message; dialogKey is later returned by
        // getDialogArgument.
        putString("MessageKey", message)
        putSerializable("DialogKey", dialogKey)
        putBoolean("AllCapsModeKey", allCapsMode)
        putBoolean("PasswordModeKey", passwordMode)
      }
    }
  }
}
