/*
 * Returns the presentation text view from the form's view cache. A null stays null, and another
 * view type throws ClassCastException.
 */
package app.catalog.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class CatalogContactPresentationLookup(
	val form: ContactFormHolder,
) : () -> TalrerelTextView? {
	override fun invoke(): TalrerelTextView? =
		form.findCachedViewById(R.id.catalog_contact_form_presentation) as TalrerelTextView?
}
