/*
 * Finds the catalog accesses title among the holder's views and casts it, throwing if the view
 * found is not a TalrerelTextView.
 */
package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class CatalogTitleLazy(val holder: CatalogChoiceHolder) : () -> TalrerelTextView {

    override fun invoke(): TalrerelTextView =
        holder.findView(R.id.splashscreen_catalog_accesses_title) as TalrerelTextView
}
