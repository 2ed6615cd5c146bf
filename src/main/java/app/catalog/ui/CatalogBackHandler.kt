/*
 * Decides what a back press on the catalog screen does and returns true when the press was
 * handled. If the presenter is shown and the current furniture search is activated, the search
 * state is switched off. Otherwise the catalog back stack is popped.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch
import app.settings.CatalogController

class CatalogBackHandler(val fragment: CatalogFragment) : (CatalogHolder, () -> Any) -> Any {

    override operator fun invoke(holder: CatalogHolder, backAction: () -> Any): Any {
        if (holder.presenter.isShown) {
            // The cast to FurnitureSearch throws if the current search is of any other type.
            var widgetsOutcome = ((CatalogFragment.getController(fragment) as CatalogController)
                .catalogData
                .currentSearch() as FurnitureSearch)
                .isActivated()
            if (widgetsOutcome) {
                CatalogFragment.updateSearchState(fragment, false)
                return true
            }
        }
        // When there is no back stack, this yields false, so the press is reported as not handled.
        var widgetsOutcome = (CatalogFragment.getController(fragment) as CatalogController)
            .catalogData.backStack?.pop(false) ?: false
        return widgetsOutcome
    }

}
