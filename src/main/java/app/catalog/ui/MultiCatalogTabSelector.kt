/*
 * Shows the child catalog fragment for the controller's current tab in the multi-catalog bottom
 * bar and highlights the matching tab button. The tab is mapped to a fragment type, and that type
 * picks a fragment built by CatalogFragmentFactory. ChildFragmentSwap then replaces or clears the
 * bottom bar in a child transaction, animating only when resetTab is true.
 */
package app.catalog.ui

import app.presentation.state.CatalogArgs
import app.settings.CatalogTabsController
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment.Companion.isAutoSelect
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment.Companion.settings
import com.talrerel.osmose.android.duvivier.R

class MultiCatalogTabSelector(
    private val fragment: MultiCatalogFragment,
    private val resetTab: Boolean,
) : (CatalogTopNavigationHolder, CatalogTabsController) -> Unit {

    override fun invoke(view: CatalogTopNavigationHolder, controller: CatalogTabsController) {
        val currentTab = controller.currentTab
        // -1 when no tab is selected
        val fragmentType = if (currentTab == null) -1 else CatalogTabSwitchMap[currentTab.ordinal]
        // Type 1 builds the bookmarks fragment, 2 the catalog fragment and 3 the collection
        // fragment. Any other value, including -1, yields null, which makes ChildFragmentSwap
        // remove the current child.
        val selectedCatalogFragment = when (fragmentType) {
            1 -> CatalogFragmentFactory.newInstance(
                0,
                reloadState = true,
                targetController = CatalogArgs.BOOKMARKS_IN_VISUALIZATION,
                itemsToDisplay = controller.bookmarksTabItem!!,
            )
            2 -> {
                val settings = when (fragment.settings) {
                    CatalogArgs.MULTI_CATALOG_DATASHEET_IN_VISUALIZATION -> CatalogArgs.CATALOG_DATASHEET_IN_VISUALIZATION
                    else -> CatalogArgs.CATALOG_IN_VISUALIZATION
                }
                // reloadState is false only when the fragment was auto-selected and the resource
                // flag asks to reset the catalog tab. For example, auto-select true with the flag
                // true gives false; isAutoSelect is then cleared, so the next selection of this
                // tab gives true.
                val initiallyDeepLinked = !fragment.isAutoSelect ||
                        !view.resources.getBoolean(R.bool.configurator_catalog_reset_catalog_tab_on_open)
                fragment.isAutoSelect = false
                CatalogFragmentFactory.newInstance(
                    0,
                    reloadState = initiallyDeepLinked,
                    targetController = settings,
                    itemsToDisplay = controller.catalogTabItem!!,
                )
            }
            3 -> {
                val settings = when (fragment.settings) {
                    CatalogArgs.MULTI_CATALOG_IN_VISUALIZATION -> CatalogArgs.COLLECTION_IN_VISUALIZATION
                    CatalogArgs.MULTI_CATALOG_REPLACEMENT_IN_VISUALIZATION -> CatalogArgs.CATALOG_REPLACEMENT_IN_VISUALIZATION
                    else -> throw IllegalArgumentException("Unsupported controller " + fragment.settings)
                }
                CatalogFragmentFactory.newInstance(
                    0,
                    reloadState = false,
                    targetController = settings,
                    itemsToDisplay = controller.collectionTabItem!!,
                )
            }
            else -> null
        }
        fragment.childFragmentTransaction(ChildFragmentSwap(resetTab, controller, selectedCatalogFragment, fragment, view))
        // A button is activated only when its tab equals the controller's current tab.
        view.buttons.forEach { (tab, button) -> button.isActivated = tab == controller.currentTab }
    }
}
