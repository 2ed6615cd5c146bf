/*
 * Returns the last-name edit text from the form's view cache. A null stays null, and another view
 * type throws ClassCastException.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText

class CatalogContactLastNameEditLookup(
	val form: ContactFormHolder,
) : () -> TalrerelEditText? {
	override fun invoke(): TalrerelEditText? =
		form.findCachedViewById(R.id.catalog_contact_form_last_name_edit_text) as TalrerelEditText?
}
