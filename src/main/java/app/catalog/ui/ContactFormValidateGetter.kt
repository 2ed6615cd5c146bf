/*
 * Returns the contact form's validate TalrerelButton, found by its view id and typed as Any.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class ContactFormValidateGetter(val holder: ContactFormHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<TalrerelButton>(
            R.id.catalog_contact_form_validate
        )
    }

}
