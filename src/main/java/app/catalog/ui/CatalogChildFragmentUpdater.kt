/*
 * Restores the catalog's child content, taking one of three paths based on the back stack.
 * tryEmpty receives whether a bundle was given. When it returns true, every listed item is shown
 * again at once. Otherwise the last item is shown if more than one item exists. With one item or
 * none, the top entry of the navigation state's search type is replaced with null. Every path then
 * schedules a presenter refresh.
 */
package app.catalog.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import app.launch.AnimationMode
import app.settings.CatalogController
import app.settings.NavigationController

class CatalogChildFragmentUpdater(val fragment: CatalogFragment, val bundle: Bundle?) :
    (CatalogHolder, FragmentManager) -> Unit {

    override fun invoke(holder: CatalogHolder, manager: FragmentManager) {
        var widgetsOutcome = (CatalogFragment.getController(fragment) as CatalogController)
            .catalogData.backStack!!
            .tryEmpty(bundle != null)
        if (widgetsOutcome) {
            val backStack = (CatalogFragment.getController(fragment) as CatalogController).catalogData.backStack
            if (backStack != null) {
                backStack.displayAll(
                    CatalogFragment.getItemsList(fragment), AnimationMode.INSTANT, false
                )
            }
        } else {
            // For example, with items [A, B] B is shown instantly, while with [A] the navigation
            // branch below runs.
            if (CatalogFragment.getItemsList(fragment).size > 1) {
                val backStack = (CatalogFragment.getController(fragment) as CatalogController)
                    .catalogData.backStack
                if (backStack != null) {
                    backStack.display(
                        CatalogFragment.getItemsList(fragment).last(),
                        false, false, AnimationMode.INSTANT
                    )
                }
            } else {
                // The same controller is cast here to NavigationController, so it must implement
                // both types or this cast throws.
                val navigationController = CatalogFragment.getController(fragment) as NavigationController
                val backStack = navigationController
                    .getNavigationState().searchType
                if (backStack != null) {
                    val topItem = backStack.peekTop()
                    if (topItem != null) {
                        navigationController.replaceItem(topItem, null)
                    }
                }
            }
        }
        // This runs after whichever branch was taken.
        holder.presenter.scheduleRefresh(true)
    }

}
