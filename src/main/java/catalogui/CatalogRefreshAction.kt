/*
 * A single shared object, because the action keeps no state; it only forwards to the holder's
 * presenter.
 */
package catalogui

import app.catalog.ui.CatalogHolder

/**
 * Rebuilds the catalog's search form at once, so its fields follow the current search.
 */
object CatalogRefreshAction : (CatalogHolder) -> Unit {
    override fun invoke(holder: CatalogHolder) {
        holder.presenter.scheduleRefresh(true)
    }
}
