/*
 * Returns the contact form's wish TalrerelEditText, found by its view id and typed as Any.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText

class ContactFormWishGetter(val holder: ContactFormHolder) : () -> Any {

    override fun invoke(): Any {
        return holder.findViewById<TalrerelEditText>(R.id.catalog_contact_form_wish_edit_text)
    }

}
