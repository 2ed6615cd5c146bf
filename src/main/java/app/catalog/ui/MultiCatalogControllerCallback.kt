/*
 * Runs the wrapped callback with the holder and the fragment's controller. It does nothing when
 * the fragment has no controller at call time.
 */
package app.catalog.ui

import app.settings.CatalogTabsController
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment

class MultiCatalogControllerCallback(
    private val fragment: MultiCatalogFragment,
    private val callback: (CatalogTopNavigationHolder, CatalogTabsController) -> Unit,
) : (CatalogTopNavigationHolder) -> Unit {

    override fun invoke(view: CatalogTopNavigationHolder) {
        fragment.controller?.let { controller -> callback(view, controller) }
    }
}
