/*
 * Returns the contact form's email text field, looked up through the holder each time it is
 * invoked.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText

class ContactFormEmailEditTextProvider
    constructor(
        private val holder: ContactFormHolder,
    ) : () -> TalrerelEditText {
        override fun invoke(): TalrerelEditText = holder.findViewById(R.id.catalog_contact_form_email_edit_text)
    }
