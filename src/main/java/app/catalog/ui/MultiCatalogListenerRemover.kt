/*
 * Removes the multi-catalog fragment from the controller's fragments listener collection, which
 * CollectionUtils exposes as mutable. Later notifications through that collection then no longer
 * reach this fragment.
 */
package app.catalog.ui

import app.settings.CatalogTabsController
import app.android.util.CollectionUtils
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment

class MultiCatalogListenerRemover
    constructor(
        private val fragment: MultiCatalogFragment,
    ) : (CatalogTabsController) -> Unit {
        override fun invoke(controller: CatalogTabsController) {
            CollectionUtils.asMutableCollection(controller.fragments.listeners).remove(fragment)
        }
    }
