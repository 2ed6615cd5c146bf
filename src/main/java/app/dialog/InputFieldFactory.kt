/*
 * Builds or reuses the text input of a form, a TextInputLayout around a field of the requested
 * type. The root is tagged with that type. A later call finds the tag among the recycled views and
 * takes that root out of the list and out of its old parent before reuse. Every call then resets
 * the hint, the text and the single-line mode, so a reused field looks new. The text and alias
 * methods only forward to the two create overloads.
 */
package app.dialog

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.android.base.FieldType2
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.DecimalEditText
import com.talrerel.osmose.android.util.views.TalrerelEditText

/**
 * Builds the input fields of the forms (project fields, search form, tag input): a layout with a
 * hint around a field of the given type. The root is tagged with R.id.text_inputs_tag_key (its
 * field type), so that a form can hand its fields back for reuse; a recycled field of the same
 * type is taken before a new one is built. The caller adds the root to its container.
 */
object InputFieldFactory {

    /** A text field; each focus listener hears the field's focus changes. */
    @JvmStatic
    fun create(
        container: ViewGroup,
        hint: String?,
        recycled: MutableList<View>?,
        vararg focusListeners: View.OnFocusChangeListener,
    ): InputDialogViewHolder {
        val holder = create(container, hint, true, FieldType2.TEXT, recycled)
        // Assigned on every call, so a reused field loses the listener it had before. With no
        // listeners passed it is set to null.
        holder.editText.onFocusChangeListener =
            if (focusListeners.isEmpty()) {
                null
            } else {
                // Each focus change reaches the listeners in the order they were passed.
                View.OnFocusChangeListener { view, hasFocus ->
                    for (listener in focusListeners) {
                        listener.onFocusChange(view, hasFocus)
                    }
                }
            }
        return holder
    }

    /** A field of the given type; a single line one unless [singleLine] is false. */
    @JvmStatic
    fun create(
        container: ViewGroup,
        hint: String?,
        singleLine: Boolean,
        type: FieldType2,
        recycled: MutableList<View>?,
    ): InputDialogViewHolder {
        // Takes the first recycled root tagged with the same type. For example, asking for NUMBER
        // from [TEXT root, NUMBER root] takes the second one and leaves the first in the list.
        val layout = recycled?.firstOrNull { it.getTag(R.id.text_inputs_tag_key) == type } as TextInputLayout?
        val holder =
            if (layout != null) {
                // Removed from the list so no later call hands it out again. It is detached from
                // its old parent because a view can have only one.
                recycled!!.remove(layout)
                (layout.parent as ViewGroup?)?.removeView(layout)
                InputDialogViewHolder(layout, layout, layout.editText!!, null)
            } else {
                build(container, type)
            }
        holder.inputLayout.hint = hint
        // A reused field still holds its old text, so the text is always cleared.
        holder.editText.setText("")
        holder.editText.setSingleLine(singleLine)
        if (type == FieldType2.NUMBER) {
            holder.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        return holder
    }

    @JvmStatic
    fun createTextField(
        container: ViewGroup,
        hint: String?,
        recycled: MutableList<View>?,
        vararg focusListeners: View.OnFocusChangeListener,
    ): InputDialogViewHolder = create(container, hint, recycled, *focusListeners)

    @JvmStatic
    fun createNumericField(
        container: ViewGroup,
        hint: String?,
        singleLine: Boolean,
        type: FieldType2,
        recycled: MutableList<View>?,
    ): InputDialogViewHolder = create(container, hint, singleLine, type, recycled)

    /**
     * Builds a fresh layout and a field class for the type. The tag written here is what the
     * search in create matches on, and the new root has no parent yet.
     */
    private fun build(container: ViewGroup, type: FieldType2): InputDialogViewHolder {
        val context = container.context
        val field: EditText =
            when (type) {
                FieldType2.NUMBER -> DecimalEditText(context)
                FieldType2.AUTOCOMPLETE_TEXT -> MaterialAutoCompleteTextView(context)
                FieldType2.TEXT -> TalrerelEditText(context)
            }
        val layout = TextInputLayout(context)
        layout.addView(
            field,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        layout.setTag(R.id.text_inputs_tag_key, type)
        return InputDialogViewHolder(layout, layout, field, null)
    }
}
