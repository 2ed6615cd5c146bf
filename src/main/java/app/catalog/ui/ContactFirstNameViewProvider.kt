/*
 * Returns the first-name edit text of the contact form, looked up through the holder on every
 * invoke.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText

class ContactFirstNameViewProvider(private val holder: ContactFormHolder) : () -> TalrerelEditText {
    override fun invoke(): TalrerelEditText = holder.findViewById(R.id.catalog_contact_form_first_name_edit_text)
}
