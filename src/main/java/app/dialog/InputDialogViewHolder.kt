/*
 * Holds the three views of a text input, either found by id in the input dialog's layout or handed
 * in by InputFieldFactory. It exposes each view under several names, which all return the same
 * object. The progress view may be absent, so only holders found in the input dialog's layout can
 * give it.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

/**
 * Views of a text input: the layout with its hint and error, its field, and a progress shown while
 * the value is checked. The input dialog finds them in its layout; InputFieldFactory builds them
 * for the form fields (those have no progress).
 */
class InputDialogViewHolder(
    @JvmField val rootView: View,
    private val layout: TextInputLayout,
    private val input: EditText,
    private val progressView: View?,
) {
    /**
     * Looks the views up in the inflated root. A layout without the progress id leaves that view
     * null.
     */
    constructor(rootView: View) : this(
        rootView,
        rootView.findViewById(R.id.dialog_input_text_layout),
        rootView.findViewById(R.id.dialog_input_text_field),
        rootView.findViewById(R.id.dialog_input_text_progress),
    )

    /** The field of the input dialog's layout. */
    val inputField: TextInputEditText
        get() = input as TextInputEditText

    /**
     * Throws for a holder made without a progress view, such as every field InputFieldFactory
     * builds.
     */
    val progress: View
        get() = progressView!!

    fun inputLayout(): TextInputLayout = layout

    fun editText(): EditText = input

    fun root(): View = rootView

    /** The same views, under the names the form builders read. */
    val inputLayout: TextInputLayout
        get() = layout

    val editText: EditText
        get() = input

    val inputView: EditText
        get() = input

    val root: View
        get() = rootView
}
