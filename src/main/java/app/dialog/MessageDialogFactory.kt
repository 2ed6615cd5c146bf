/*
 * Packs the texts into a new MessageDialog's arguments.
 */
package app.dialog

import android.os.Bundle

/**
 * Dialog with a simple String message.
 */
object MessageDialogFactory {

  fun newMessageDialog(title: String?, message: String, positiveText: String?): MessageDialog {
    return MessageDialog().apply {
      arguments = Bundle().apply {
        putString("TitleKey", title)
        putString("MessageKey", message)
        putString("PositiveTextKey", positiveText)
        // False, so the base adds no negative button; with a null positiveText the dialog has no
        // buttons.
        putBoolean("CancelButtonKey", false)
      }
    }
  }
}
