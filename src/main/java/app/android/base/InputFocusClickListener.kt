/*
 * Handles a click on a text input, with the behaviour chosen by kind. Kind 0 focuses the input and
 * asks the input method manager to show the soft keyboard for it. Any other kind hides the
 * keyboard starting from the clicked view, then drops the input's focus.
 */
package app.android.base

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.launch.ViewUtils

class InputFocusClickListener(
    private val input: EditText,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Focus comes before showSoftInput, which acts on the focused view.
                this.input.requestFocus()
                (
                    this.input
                        .getContext()
                        .getSystemService("input_method") as InputMethodManager
                )
                    .showSoftInput(this.input, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                ViewUtils.hideKeyboard(view)
                this.input.clearFocus()
            }
        }
    }
}
