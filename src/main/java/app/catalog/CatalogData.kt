/*
 * Holds a catalog screen's navigation state on top of the shared search state. The back stack
 * lives in the inherited searchType slot, and the furniture search is made by createSearch and
 * read back through search().
 */
package app.catalog

import app.listing.CatalogBackStackController
import app.navigation.BackStackItem
import app.presentation.state.SearchStateBase as NavigationState
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch

/**
 * Navigation state of a catalog screen: its back stack, the items it starts from, whether it is
 * shown inside the visualization, and its furniture search.
 */
class CatalogData : NavigationState() {
    var initialNavigation: ArrayList<BackStackItem> = ArrayList()
    /** The back stack, kept where the navigation controller reads it (searchType). */
    var backStack: CatalogBackStackController?
        get() = searchType as CatalogBackStackController?
        set(value) {
            // Setting null clears searchType too; the getter's cast throws if searchType holds
            // anything but a back stack controller.
            searchType = value
        }
    var visualizationMode: Boolean = false

    override fun createSearch(): Search<*> = FurnitureSearch()

    fun search(): Search<*>? = getSearch()
}
