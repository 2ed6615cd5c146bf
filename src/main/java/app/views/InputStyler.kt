/*
 * Installs a focus animator that swaps an input's edit and validate icons.
 */
package app.views

import android.view.View
import android.widget.EditText
import app.android.base.FocusAnimator

/**
 * Styles an input with its two icons: the edit icon shows while the input has no focus, the
 * validate icon while it has.
 */
object InputStyler {
    @JvmStatic
    fun apply(editText: EditText, editIcon: View?, validateIcon: View?, vararg listeners: View.OnFocusChangeListener) {
        // This replaces any focus listener already set; the extra listeners are copied into a new
        // array for the animator.
        editText.onFocusChangeListener = FocusAnimator(editIcon, validateIcon, arrayOf(*listeners))
    }
}
