/*
 * Returns the contact form's street TextInputLayout, found by its view id and typed as Any.
 */
package app.catalog.ui

import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

class ContactFormStreetGetter(val holder: ContactFormHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<TextInputLayout>(R.id.catalog_contact_form_street)
    }

}
