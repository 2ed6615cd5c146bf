/*
 * Returns the street edit text from the form's view cache. A null stays null, and another view
 * type throws ClassCastException.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelEditText

class CatalogContactStreetEditLookup(
	val form: ContactFormHolder,
) : () -> TalrerelEditText? {
	override fun invoke(): TalrerelEditText? =
		form.findCachedViewById(R.id.catalog_contact_form_street_edit_text) as TalrerelEditText?
}
