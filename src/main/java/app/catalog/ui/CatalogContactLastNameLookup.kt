/*
 * Returns the last-name TextInputLayout from the form's view cache. A null stays null, and another
 * view type throws ClassCastException.
 */
package app.catalog.ui

import com.google.android.material.textfield.TextInputLayout
import com.talrerel.osmose.android.duvivier.R

class CatalogContactLastNameLookup(
	val form: ContactFormHolder,
) : () -> TextInputLayout? {
	override fun invoke(): TextInputLayout? =
		form.findCachedViewById(R.id.catalog_contact_form_last_name) as TextInputLayout?
}
