/*
 * Returns the multi-catalog buttons view as a LinearLayout; the cast throws if the view has
 * another type.
 */
package app.catalog.ui

import android.widget.LinearLayout
import com.talrerel.osmose.android.duvivier.R

class MultiCatalogButtonsProvider
    constructor(
        private val holder: CatalogTopNavigationHolder,
    ) : () -> LinearLayout {
        override fun invoke() = holder.findViewById(R.id.multi_catalog_buttons) as LinearLayout
    }
