/*
 * Looks up the InputMethodManager through the view's context and asks it to hide the soft input
 * tied to the view's window token, with no flags.
 */
package app.launch

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard shown for the view (the focused view, usually); does nothing for null.
 */
fun hideKeyboard(view: View?) {
    if (view != null) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
