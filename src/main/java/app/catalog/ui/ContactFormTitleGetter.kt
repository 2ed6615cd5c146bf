/*
 * Returns the contact form's title TalrerelTextView, found by its view id and typed as Any.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ContactFormTitleGetter(val holder: ContactFormHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<TalrerelTextView>(
            R.id.catalog_contact_form_title
        )
    }

}
