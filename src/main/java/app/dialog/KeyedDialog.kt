/*
 * Builds the quote form from the SenderFormField values the resources allow and prefills each
 * field from the stored last value. On confirm every field is checked. If any mandatory one is
 * empty the dialog stays open with errors. Otherwise the trimmed values are saved for next time
 * and the result goes to the listener with the dialog's key. The form is released in
 * onDestroyView, after which confirming closes without a result.
 */
package app.dialog

import android.content.DialogInterface
import android.text.InputType
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.callbacks2.FormListener
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import java.io.Serializable

/**
 * The quote form: the sender's name, contact, address, store and project, filled with the values
 * typed last time. Confirming checks the mandatory fields, keeps the values for next time and
 * hands the [SenderFormResult] to the listener with the dialog's key.
 */
class KeyedDialog : OsmoseDialogFragment() {

    var listener: FormListener? = null

    /** The same listener, under the name the recap screen gives it. */
    var resultListener: FormListener?
        get() = listener
        set(value) {
            listener = value
        }

    /** The dismiss callback, under the name the recap screen gives it. */
    var callback: ((DialogInterface, Int) -> Unit)?
        get() = dismissCallback
        set(value) {
            dismissCallback = value
        }

    private var form: SenderFormView? = null

    override fun clearCallback() {
        super.clearCallback()
        listener = null
    }

    override fun onBuildDialog(builder: AlertDialog.Builder) {
        val inflater = LayoutInflater.from(requireActivity())
        // Inflated without a parent, so layout params set on the ScrollView in the XML are not
        // applied.
        val root = inflater.inflate(R.layout.dialog_sender_form, null, false) as ScrollView
        val form = SenderFormView(root, root.findViewById<LinearLayout>(R.id.dialog_sender_form_container))
        val context = requireContext()
        for (field in shownFields(context.resources.getBoolean(R.bool.quote_form_project_name_display))) {
            // Inflated against the container for its layout params but not attached, which addView
            // does.
            val fieldView = inflater.inflate(R.layout.item_sender_form_field, form.container, false)
            val input = fieldView.findViewById<android.widget.EditText>(R.id.item_sender_form_field_input)
            input.inputType = inputTypeOf(field)
            form.container.addView(fieldView)
            form.registerField(field, input)
            // The room surface is kept as a number, the other fields as text.
            SenderFormHelper.lastValueKey(field)?.let {
                // A stored surface of 0 or less leaves the field empty. Empty or unparsable input
                // is saved as 0, so it comes back empty rather than as 0.0.
                input.setText(if (field == SenderFormField.ROOM_SURFACE) AppPreferences.getFloat(context, it).takeIf { s -> s > 0f }?.toString() else AppPreferences.getString(context, it))
            }
        }
        this.form = form
        builder.setView(root)
    }

    /** Refuses while a mandatory field is empty; otherwise hands the result on. */
    override fun onConfirm(): Boolean {
        // With the form already released, confirming just closes the dialog.
        val form = this.form ?: return true
        val context = requireContext()
        val result = SenderFormResult()
        var complete = true
        // All fields are checked before returning, so every empty mandatory field shows its error
        // at once, and the filled ones lose any old error.
        for ((field, input) in form.editTexts) {
            val value = input.text?.toString()?.trim().orEmpty()
            if (value.isEmpty() && SenderFormHelper.isFieldMandatory(context, field)) {
                form.getInputLayout(field).error = getString(R.string.sender_form_mandatory_field)
                complete = false
            } else {
                form.getInputLayout(field).error = null
                result.put(field, value)
            }
        }
        // Returning false keeps the dialog open, and nothing has been saved yet.
        if (!complete) return false
        for ((field, input) in form.editTexts) {
            SenderFormHelper.lastValueKey(field)?.let {
                val value = input.text?.toString()?.trim().orEmpty()
                // For example, "12.5" is saved as 12.5f, while "" or "12,5" is saved as 0f.
                if (field == SenderFormField.ROOM_SURFACE) AppPreferences.setFloat(context, it, value.toFloatOrNull() ?: 0f)
                else AppPreferences.setString(context, it, value)
            }
        }
        listener?.onFormResult(getDialogArgument(), result)
        return true
    }

    override fun onDestroyView() {
        form?.onDestroy()
        form = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(dialogKey: Serializable, title: String?, positiveText: String?): KeyedDialog =
            SenderFormHelper.newInstance(dialogKey, title, positiveText)

        private fun shownFields(showProjectName: Boolean): List<SenderFormField> =
            SenderFormField.values().filter {
                // STORE is never shown, and PROJECT_NAME is shown only when the resource flag is
                // true.
                it != SenderFormField.STORE && (showProjectName || it != SenderFormField.PROJECT_NAME)
            }

        private fun inputTypeOf(field: SenderFormField): Int = when (field) {
            SenderFormField.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            SenderFormField.PHONE -> InputType.TYPE_CLASS_PHONE
            SenderFormField.ZIPCODE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            SenderFormField.ROOM_SURFACE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }
    }
}
