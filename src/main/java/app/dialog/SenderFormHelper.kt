package app.dialog

import android.content.Context
import android.os.Bundle
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.cart.SenderFormCategory
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import java.io.Serializable

/**
 * Handle quote dialog behaviors.
 */
object SenderFormHelper {

    /**
     * Check if [field] is mandatory from build config.
     *
     * @param context [Context] to access resources.
     * @param field Field to check for.
     *
     * @return true in case field is mandatory.
     */
    fun isFieldMandatory(context: Context, field: SenderFormField): Boolean {
        // Each category's flag is read from boolean resources, so builds can differ.
        val resources = context.resources
        return when (field.category) {
            SenderFormCategory.NAME -> resources.getBoolean(R.bool.quote_form_name_mandatory)
            SenderFormCategory.PHONE -> resources.getBoolean(R.bool.quote_form_phone_number_mandatory)
            SenderFormCategory.EMAIL -> resources.getBoolean(R.bool.quote_form_email_mandatory)
            SenderFormCategory.ADDRESS ->
                resources.getBoolean(R.bool.quote_form_address_mandatory)
            SenderFormCategory.PROJECT ->
                resources.getBoolean(R.bool.quote_form_project_name_mandatory)
            // Store fields without their own flag are always mandatory.
            SenderFormCategory.STORE -> when (field) {
                SenderFormField.STORE_NAME -> resources.getBoolean(
                    R.bool.quote_form_store_name_mandatory,
                )
                SenderFormField.STORE_MANAGER_NAME -> resources.getBoolean(
                    R.bool.quote_form_store_manager_name_mandatory,
                )
                else -> true
            }
            SenderFormCategory.ROOM -> resources.getBoolean(
                R.bool.quote_form_room_mandatory,
            )
        }
    }

    /**
     * Create a non-destructive [KeyedDialog].
     *
     * @param dialogKey Key identifying the dialog.
     *
     * @param dialogId The title of the dialog to display.
     *
     * @param affirmativeActionId Label of the positive button.
     *
     * @return A [KeyedDialog] ready for show.
     */
    fun newInstance(
        dialogKey: Serializable,
        dialogId: String?,
        affirmativeActionId: String?,
    ): KeyedDialog = KeyedDialog().apply {
        // Keys must match those read by the dialog base class.
        arguments = Bundle().apply {
            putSerializable("DialogKey", dialogKey)
            putBoolean("DestructiveModeKey", false)
            putString("TitleKey", dialogId)
            putString("PositiveTextKey", affirmativeActionId)
        }
    }

    /**
     * Key under which the last value of [field] is stored.
     *
     * @return the key, or null when the field has none.
     */
    internal fun lastValueKey(field: SenderFormField): String? = when (field) {
        SenderFormField.FIRST_NAME -> "LAST_FIRST_NAME"
        SenderFormField.LAST_NAME -> "LAST_LAST_NAME"
        SenderFormField.EMAIL -> "LAST_EMAIL"
        SenderFormField.PHONE -> "LAST_PHONE_NUMBER"
        SenderFormField.STREET -> "LAST_ADDRESS_STREET"
        SenderFormField.ZIPCODE -> "LAST_ADDRESS_ZIPCODE"
        SenderFormField.CITY -> "LAST_ADDRESS_CITY"
        SenderFormField.STORE -> "LAST_SELECTED_STORE"
        SenderFormField.STORE_NAME -> "LAST_STORE_NAME"
        SenderFormField.STORE_MANAGER_NAME -> "LAST_STORE_MANAGER_NAME"
        SenderFormField.ROOM_SURFACE -> "LAST_ROOM_SURFACE"
        else -> null
    }
}
