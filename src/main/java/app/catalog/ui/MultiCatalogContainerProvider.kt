/*
 * Returns the multi-catalog container view, looked up through the top navigation holder on each
 * call.
 */
package app.catalog.ui

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class MultiCatalogContainerProvider
    constructor(
        private val holder: CatalogTopNavigationHolder,
    ) : () -> View {
        override fun invoke(): View = holder.findViewById(R.id.multi_catalog_container)
    }
