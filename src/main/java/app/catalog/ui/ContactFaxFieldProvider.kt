/*
 * Resolves the field lazily: each call asks the holder's findViewById again, so nothing is looked
 * up until a caller needs the view.
 */
package app.catalog.ui

import com.talrerel.osmose.android.util.views.TalrerelEditText
import com.talrerel.osmose.android.duvivier.R

/**
 * Finds the postal code edit text of the contact form by its id.
 */
class ContactFaxFieldProvider
    constructor(
        private val holder: ContactFormHolder,
    ) : () -> TalrerelEditText {
        override fun invoke(): TalrerelEditText = holder.findViewById(R.id.catalog_contact_form_zipcode_edit_text)
    }
