/*
 * Gives Java a static KeyboardHelper.hide(view) call over the Kotlin function.
 */
package ui

import android.view.View
import app.launch.hideKeyboard

/** Hides the soft keyboard shown for a view (app.launch.hideKeyboard). */
object KeyboardHelper {
    @JvmStatic
    fun hide(view: View?) = hideKeyboard(view)
}
