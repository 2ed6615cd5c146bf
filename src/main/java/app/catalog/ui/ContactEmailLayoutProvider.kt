/*
 * Returns the email TextInputLayout of the contact form, looked up through the holder on every
 * invoke.
 */
package app.catalog.ui

import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

class ContactEmailLayoutProvider(private val holder: ContactFormHolder) : () -> TextInputLayout {
    override fun invoke(): TextInputLayout = holder.findViewById(R.id.catalog_contact_form_email)
}
