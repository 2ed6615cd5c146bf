/*
 * Fills a child fragment transaction for the multi-catalog bottom bar. It applies the controller's
 * enter and exit animations when animate is set. It then replaces the bar's content with the given
 * catalog fragment, or, when none is given, removes whatever fragment sits in that container.
 */
package app.catalog.ui

import androidx.fragment.app.FragmentTransaction
import app.settings.CatalogTabsController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment

class ChildFragmentSwap(
    private val animate: Boolean,
    private val controller: CatalogTabsController,
    private val catalogFragment: CatalogFragment?,
    private val multiFragment: MultiCatalogFragment,
    private val view: CatalogTopNavigationHolder,
) : (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        if (animate) {
            transaction.setCustomAnimations(
                controller.animation.first,
                controller.animation.second,
            )
        }
        if (catalogFragment == null) {
            // If no fragment sits in the container, let is skipped and the transaction gets no
            // remove step.
            multiFragment.childFragmentManager
                .findFragmentById(view.bottomBar.id)
                ?.let(transaction::remove)
        } else {
            transaction.replace(view.bottomBar.id, catalogFragment)
        }
    }
}
