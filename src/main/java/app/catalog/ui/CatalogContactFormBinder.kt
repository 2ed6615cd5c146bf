/*
 * Fills the contact form when it is shown: header, title and footer texts, a validate action on
 * the subtitle, hints on the inputs, values prefilled from saved preferences, and the four photo
 * slots. Each prefilled field reads the same preference key that ContactFormMailComposer writes
 * after a send passes validation. The last submitted values therefore reappear the next time the
 * form opens.
 */
package app.catalog.ui

import app.ui2.ClickDispatcher as FormClickDispatcher
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import app.prefs.AppPreferences

class CatalogContactFormBinder(
    private val fragment: CatalogContactFormFragment
) : (ContactFormHolder) -> Unit {
    override fun invoke(holder: ContactFormHolder) {
        val context = holder.context

        holder.contactHeader.value.text = TextHelpers.stringOfView(holder, R.string.contact_form)
        holder.contactTitle.value.text = TextHelpers.stringOfView(holder, R.string.sentence_contact_form)

        holder.contactSubtitle.value.text = TextHelpers.stringOfView(holder, R.string.validate)
        // A click on the subtitle goes through a form click dispatcher built with this fragment
        // and the code 4.
        holder.contactSubtitle.value.setOnClickListener(
            FormClickDispatcher(
                fragment,
                4
            )
        )

        holder.nameField.value.hint = TextHelpers.stringOfView(holder, R.string.company)
        holder.emailField.value.setText(AppPreferences.getString(context, "LAST_COMPANY"))

        // The first-name, name, email and wish hints end with an asterisk; the company, street,
        // postal-code and city hints have none.
        holder.phoneField.value.hint = TextHelpers.stringOfView(holder, R.string.firstname) + "*"
        holder.addressField.value.setText(AppPreferences.getString(context, "LAST_FIRST_NAME"))

        holder.companyField.value.hint = TextHelpers.stringOfView(holder, R.string.name) + "*"
        holder.noteField.value.setText(AppPreferences.getString(context, "LAST_LAST_NAME"))

        holder.websiteField.value.hint = TextHelpers.stringOfView(holder, R.string.email) + "*"
        holder.cityField.value.setText(AppPreferences.getString(context, "LAST_EMAIL"))

        holder.zipField.value.hint = TextHelpers.stringOfView(holder, R.string.street)
        holder.countryField.value.setText(AppPreferences.getString(context, "LAST_ADDRESS_STREET"))

        holder.mobileField.value.hint = TextHelpers.stringOfView(holder, R.string.postal_code)
        holder.faxField.value.setText(AppPreferences.getString(context, "LAST_ADDRESS_ZIPCODE"))

        holder.birthdayField.value.hint = TextHelpers.stringOfView(holder, R.string.city)
        holder.genderField.value.setText(AppPreferences.getString(context, "LAST_ADDRESS_CITY"))

        holder.languageField.value.hint = TextHelpers.stringOfView(holder, R.string.specify_wish) + "*"

        holder.contactFooter.value.text = TextHelpers.stringOfView(holder, R.string.add_photos)
        // Slots 0 to 3 are bound in order. ContactFormPhotoLoader and the fragment's photoUris use
        // the same indices.
        fragment.bindPhotoSlot(holder, 0)
        fragment.bindPhotoSlot(holder, 1)
        fragment.bindPhotoSlot(holder, 2)
        fragment.bindPhotoSlot(holder, 3)
    }
}
