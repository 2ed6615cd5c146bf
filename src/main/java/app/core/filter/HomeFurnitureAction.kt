/*
 * Syncs the secondary popup with the fragment's current furniture. When furniture is present, it
 * is shown as an animated catalog item; when it is absent, the controller's selected point is
 * cleared instead.
 */
package app.core.filter

import app.catalog.items.FurnitureCatalogItem
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class HomeFurnitureAction(private val fragment: HomeFragment) : (HomePageView) -> Unit {
    override fun invoke(homeView: HomePageView) {
        val furniture = fragment.furniture
        if (furniture != null) {
            homeView.secondaryController.show(
                fragment, FurnitureCatalogItem(furniture), AnimationMode.ANIMATE
            )
        } else {
            fragment.controller!!.setSelectedPoi(fragment, null)
        }
    }
}
