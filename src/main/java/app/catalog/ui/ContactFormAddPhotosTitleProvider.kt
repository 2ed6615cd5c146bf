/*
 * Returns the add-photos title view of the contact form, looked up through the holder on each
 * call.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ContactFormAddPhotosTitleProvider
    constructor(
        private val holder: ContactFormHolder,
    ) : () -> TalrerelTextView {
        override fun invoke(): TalrerelTextView = holder.findViewById(R.id.catalog_contact_form_add_photos_title)
    }
