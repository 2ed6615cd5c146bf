package app.launch

import android.view.View

/**
 * Hides the soft keyboard shown for this view; does nothing on null.
 */
fun View?.hideKeyboard() = hideKeyboard(this)
