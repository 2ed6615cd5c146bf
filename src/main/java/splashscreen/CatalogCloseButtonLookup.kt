/*
 * Finds the catalog close image view in the holder each time it is invoked, without caching.
 */
package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

class CatalogCloseButtonLookup(private val holder: CatalogChoiceHolder) : () -> TalrerelImageView {
  override fun invoke(): TalrerelImageView = holder.findViewById2(R.id.splashscreen_catalog_accesses_close)
}
