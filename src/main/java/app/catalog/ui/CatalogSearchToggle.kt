/*
 * Passes its flag to the holder's presenter through setExpanded in ANIMATE mode. It then forces
 * the controller's SEARCH button state when the flag is true and clears that forced state when it
 * is false.
 */
package app.catalog.ui

import app.catalog.CatalogAction
import app.launch.AnimationMode
import app.settings.NavigationController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment

class CatalogSearchToggle(private val fragment: CatalogFragment, private val animate: Boolean) : (CatalogHolder) -> Unit {
    override operator fun invoke(holder: CatalogHolder) {
        holder.presenter.setExpanded(AnimationMode.ANIMATE, animate)
        // The cast throws if the fragment's controller is not a NavigationController.
        val controller = CatalogFragment.getController(fragment)!! as NavigationController
        if (animate) {
            controller.forceButtonState(CatalogAction.SEARCH)
        } else {
            controller.clearButtonForcedState(CatalogAction.SEARCH)
        }
    }
}
