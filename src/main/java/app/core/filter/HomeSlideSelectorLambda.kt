/*
 * Chooses the home screen's primary and secondary child fragments from the controller's bindings
 * and attaches them. Each binding type's ordinal is mapped through BoxGroup.switchMapBindingType
 * to a case number. Primary cases 1 to 4 build a CatalogFragment from different CatalogItems.
 * Secondary case 3 builds a category CatalogFragment and case 5 builds a slide grid. Any other
 * case attaches nothing for that slot.
 */
package app.core.filter

import android.os.Bundle
import app.listing.CatalogListType
import app.listing.NavigationMode
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.activities.fragments.home.HomeSlideGridFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class HomeSlideSelectorLambda(
    private val fragment: HomeFragment
) : (HomePageView) -> Unit {

    override fun invoke(holder: HomePageView) {
        // The taller of the two buttons wins, for example 48 and 56 give 56; both child fragments
        // receive this value.
        val primaryHeight = with(holder.primaryLayout) {
            Math.max(primaryButton.height, secondaryButton.height)
        }
        val bindings = fragment.controller!!.bindings
        val catalog = bindings.primary.catalog
        val company = bindings.primary.company
        val category = bindings.primary.category
        val secondaryCategory = bindings.secondary.category

        // The `!!` calls mean cases 2 and 4 require catalog and company, and case 3 requires a
        // category, or a NullPointerException is thrown; case 4 accepts a null category.
        val primaryFragment = when (BoxGroup.switchMapBindingType[bindings.primary.bindingType.ordinal]) {
            1 -> CatalogFragment.newInstance(
                primaryHeight, CatalogArgs.CATALOG_IN_HOME_PRIMARY, false,
                CatalogItem(CatalogListType.CATALOGS)
            )
            2 -> CatalogFragment.newInstance(
                primaryHeight, CatalogArgs.CATALOG_IN_HOME_PRIMARY, false,
                CatalogItem.createForCatalog(catalog!!, company!!)
            )
            3 -> CatalogFragment.newInstance(
                primaryHeight, CatalogArgs.CATALOG_IN_HOME_PRIMARY, false,
                CatalogItem.createForCategory(holder.context, null, category!!, NavigationMode.HOME_MENU)
            )
            4 -> CatalogFragment.newInstance(
                primaryHeight, CatalogArgs.CATALOG_IN_HOME_PRIMARY, false,
                CatalogItem(
                    CatalogListType.SPRINGBOARD,
                    catalog!!,
                    company!!,
                    category
                )
            )
            else -> null
        }
        // Each fragment goes into its own child transaction, so the primary one is added even if
        // the secondary slot stays empty.
        if (primaryFragment != null) {
            fragment.childFragmentTransaction(AddCatalogFragmentLambda(primaryFragment))
        }

        val secondaryFragment: BaseFragment<*>? = when (BoxGroup.switchMapBindingType[bindings.secondary.bindingType.ordinal]) {
            3 -> CatalogFragment.newInstance(
                primaryHeight, CatalogArgs.CATALOG_IN_HOME_SECONDARY, false,
                CatalogItem.createForCategory(holder.context, null, secondaryCategory!!, NavigationMode.HOME_MENU)
            )
            5 -> {
                val grid = HomeSlideGridFragment()
                val args = Bundle()
                // The grid gets the same height as a padding argument instead of a constructor
                // value.
                args.putInt("HOME_SLIDES_PADDING_TAG", primaryHeight)
                grid.setArguments(args)
                grid
            }
            else -> null
        }

        if (secondaryFragment != null) {
            fragment.childFragmentTransaction(AddSecondaryFragmentLambda(secondaryFragment))
        }
    }

}
