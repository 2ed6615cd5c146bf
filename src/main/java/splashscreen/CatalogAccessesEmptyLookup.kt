/*
 * Finds the empty-state view of the catalog accesses list in the holder on each call.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class CatalogAccessesEmptyLookup(private val holder: CatalogChoiceHolder) : () -> View {
  override fun invoke(): View = holder.findViewById2(R.id.splashscreen_catalog_accesses_empty)
}
