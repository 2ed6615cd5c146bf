/*
 * Builds and shows an AlertDialog in one chain; the OK button has a null listener, so clicking it
 * only dismisses the dialog and nothing reports how it closed.
 */
package app.launch

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Plain message dialogs shown from any context (a link in a text, for example): a title, the
 * content and an OK button that closes it.
 */
object MessageDialogs {
    @JvmStatic
    fun show(context: Context, title: String?, content: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
