/*
 * Each call asks the holder's findViewById again, so the layout is found only when a caller needs
 * it.
 */
package app.catalog.ui

import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

/**
 * Finds the postal code input layout of the contact form by its id.
 */
class ContactMobileFieldProvider
    constructor(
        private val holder: ContactFormHolder,
    ) : () -> TextInputLayout {
        override fun invoke(): TextInputLayout = holder.findViewById(R.id.catalog_contact_form_zipcode)
    }
