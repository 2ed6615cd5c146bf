/*
 * When invoked, resets the controller's current search and schedules a presenter refresh. Nothing
 * happens when the fragment has no controller.
 */
package app.catalog.ui

import app.settings.CatalogController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch

class CatalogSearchResetAction(
    private val fragment: CatalogFragment,
    private val holder: CatalogHolder,
) : () -> Unit {
    override fun invoke() {
        val controller = CatalogFragment.getController(fragment)
        if (controller != null) {
            // Requires a current search that is a FurnitureSearch; otherwise the non-null
            // assertion or the cast throws.
            val search = controller.catalogState().currentSearch()!!
            (search as FurnitureSearch).reset()
            holder.presenter.scheduleRefresh(true)
        }
    }
}
