package app.dialog

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

/**
 * Views of a text input: the layout with its hint and error, its field, and a progress shown while
 * the value is checked.
 */
class InputDialogViewHolder(@JvmField val rootView: View) {
    @JvmField
    val inputField: TextInputEditText = rootView.findViewById(R.id.dialog_input_text_field)

    @JvmField
    val progress: View = rootView.findViewById(R.id.dialog_input_text_progress)

    private val layout: TextInputLayout = rootView.findViewById(R.id.dialog_input_text_layout)

    fun inputLayout(): TextInputLayout = layout

    fun editText(): EditText = inputField
}
