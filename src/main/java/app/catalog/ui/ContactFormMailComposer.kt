/*
 * Sends the contact form through a share call once the fragment's validation passes. It walks the
 * fields in a fixed order. For each non-blank field it saves the value under a LAST_ preference
 * key and appends a line made of the capitalized label, a space and the value. The lines sit
 * between a fixed opening sentence and a fixed closing sentence. CatalogContactFormBinder reads
 * the saved keys to prefill the form next time, and the picked photos go along as file
 * attachments.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment
import com.talrerel.osmose.android.duvivier.R
import java.io.File
import app.merged.TextHelpers
import app.prefs.AppPreferences
import app.launch.ShareUtils

class ContactFormMailComposer(
    private val fragment: CatalogContactFormFragment
) : (ContactFormHolder) -> Unit {
    override fun invoke(holder: ContactFormHolder) {
        // A failed validation stops here, before any preference is saved or any text is built.
        if (!fragment.validateForm(holder)) {
            return
        }

        val message = StringBuilder()
        message.append(TextHelpers.stringOfView(holder, R.string.sentence_contact_form_mail_start))

        val emailText = holder.emailField.value.text
        val context = holder.context
        // Null or whitespace-only text adds no line and leaves the saved preference unchanged, so
        // the older value is still prefilled later. Example: the value "abc" is saved under
        // LAST_COMPANY and appends the capitalized company label, then " abc" and a newline.
        if (emailText != null) {
            val value = emailText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_COMPANY", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.company))).append(" ").append(value).append("\n")
            }
        }

        val addressText = holder.addressField.value.text
        if (addressText != null) {
            val value = addressText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_FIRST_NAME", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.firstname))).append(" ").append(value).append("\n")
            }
        }

        val notesText = holder.noteField.value.text
        if (notesText != null) {
            val value = notesText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_LAST_NAME", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.name))).append(" ").append(value).append("\n")
            }
        }

        val cityText = holder.cityField.value.text
        if (cityText != null) {
            val value = cityText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_EMAIL", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.email))).append(" ").append(value).append("\n")
            }
        }

        val countryText = holder.countryField.value.text
        if (countryText != null) {
            val value = countryText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_ADDRESS_STREET", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.street))).append(" ").append(value).append("\n")
            }
        }

        // The postal code is read from faxField. That is the field the binder prefills from
        // LAST_ADDRESS_ZIPCODE.
        val postalCodeText = holder.faxField.value.text
        if (postalCodeText != null) {
            val value = postalCodeText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_ADDRESS_ZIPCODE", value)
                message.append(
                    TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.postal_code))
                ).append(" ").append(value).append("\n")
            }
        }

        // The city is read from genderField. That is the field the binder prefills from
        // LAST_ADDRESS_CITY.
        val cityFieldText = holder.genderField.value.text
        if (cityFieldText != null) {
            val value = cityFieldText.toString()
            if (!value.isBlank()) {
                AppPreferences.setString(context, "LAST_ADDRESS_CITY", value)
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.city))).append(" ").append(value).append("\n")
            }
        }

        // The wish text is appended like the other fields but is never saved, so it is not
        // prefilled on the next open.
        val extraText = holder.extraField.value.text
        if (extraText != null) {
            val value = extraText.toString()
            if (!value.isBlank()) {
                message.append(TextHelpers.capitalizeFirst(TextHelpers.stringOfView(holder, R.string.specify_wish)))
                    .append(" ").append(value).append("\n")
            }
        }

        // The closing sentence is appended even when every field was blank, so the body then holds
        // only the two fixed sentences.
        message.append(TextHelpers.stringOfView(holder, R.string.sentence_contact_form_mail_end))

        // The built message and the default sender-address string are passed along with the
        // current context; every other slot is null.
        ShareUtils.shareContent(
            fragment.requireContext(),
            null,
            message.toString(),
            TextHelpers.stringOfView(holder, R.string.sender_email_default_address),
            null,
            fragment.photoUris.asIterable().mapNotNull { it?.path?.let(::File) },
            null,
            null,
        )
    }
}
