package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class CatalogContentLookup(private val holder: CatalogChoiceHolder) : () -> View {
  /**
   * Returns the container of the catalog accesses list.
   */
  override fun invoke(): View = holder.findViewById2(R.id.splashscreen_catalog_accesses_container)
}
