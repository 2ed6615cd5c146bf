/*
 * Finds the catalog accesses recycler view in the holder on every call, without caching; the
 * view's type comes from the declared return type.
 */
package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelRecyclerView

class CatalogAccessesRecyclerLookup(private val holder: CatalogChoiceHolder) : () -> TalrerelRecyclerView {
  override fun invoke(): TalrerelRecyclerView = holder.findViewById2(R.id.splashscreen_catalog_accesses_recycler)
}
