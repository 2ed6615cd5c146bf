/*
 * Keeps the sorted list of catalog tabs and the layout flags for the catalog screen. attach()
 * reads the orientation-dependent bottom-display resource, derives the two fragment flags from it
 * and adds a tab for each of the catalog, bookmarks and collection items that is set. addTab and
 * removeTab keep the list free of duplicates and tell each listener in fragments about every real
 * change. updateSearch stores the query and forwards it to every listening fragment as a search
 * event.
 */
package app.settings

import com.talrerel.osmose.android.activities.BaseActivity as ControllerActivity
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import app.catalog.CatalogTab as MultiCatalogTab
import app.catalog.CatalogTabsHost
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.presentation.state.CatalogArgs as ControllerHost
import events.CatalogSearchEvent
import app.settings.NavigationPropertyObserver as CatalogTabsDelegate

import java.util.ArrayList

class CatalogTabsController(host: ControllerHost) : BaseController(host), CatalogTabsHost {
    val fragments = CatalogTabListeners()
    /**
     * This natural ordering is what addTab sorts with, so the tab order never depends on the order
     * of the calls.
     */
    val id: Comparator<MultiCatalogTab> = naturalOrder()
    var currentTab: MultiCatalogTab? by CatalogTabsDelegate(this, 0)
    var isHorizontalMode: Boolean = false
    var hasHorizontalFragment = false
    var hasVerticalFragment = false
    var search: String? = null

    var animation = Pair(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
    var catalogTabItem: CatalogItem? by CatalogTabsDelegate(this, 1)
    var collectionTabItem: CatalogItem? by CatalogTabsDelegate(this, 2)
    var bookmarksTabItem: CatalogItem? by CatalogTabsDelegate(this, 3)
    /**
     * Tabs currently available, kept sorted
     */
    val tabs: MutableList<MultiCatalogTab> = ArrayList()

    // The catalog is a bottom strip in horizontal mode, a narrow side panel next to an embedded
    // horizontal fragment, and full size otherwise.
    override val bottomDisplay: Boolean
        get() = isHorizontalMode

    override val showBackButton: Boolean
        get() = !isHorizontalMode

    override val showNavigation: Boolean
        get() = !hasHorizontalFragment

    /** Whether the configurator shows a fragment beside the 3D view (the album side view). */
    private val isEmbeddedFragmentAvailable: Boolean
        get() = ModelConfiguration.isConfiguratorAlbumEnabled

    override fun attach(activity: ControllerActivity) {
        this.activity = activity
        // Read from a boolean resource, so the value can differ between device configurations.
        isHorizontalMode = activity.resources.getBoolean(R.bool.configurator_catalog_bottom_display)
        // For example, with the album side view enabled and not in horizontal mode, both flags are
        // true and showNavigation turns false; in horizontal mode hasHorizontalFragment is always
        // false.
        hasHorizontalFragment = isEmbeddedFragmentAvailable && !isHorizontalMode
        hasVerticalFragment = isEmbeddedFragmentAvailable || isHorizontalMode
        activity.resources.getDimensionPixelOffset(R.dimen.navigation_back_button_size)
        // Tabs are added in this order, but addTab re-sorts after each add.
        if (catalogTabItem != null) {
            addTab(MultiCatalogTab.CATALOG)
        }
        if (bookmarksTabItem != null) {
            addTab(MultiCatalogTab.BOOKMARKS)
        }
        if (collectionTabItem != null) {
            addTab(MultiCatalogTab.COLLECTION)
        }
    }

    fun addTab(selected: MultiCatalogTab) {
        // A tab already present is ignored, and listeners are not notified for it.
        if (!tabs.contains(selected)) {
            tabs.add(selected)
            tabs.sortWith(id)
            fragments.listeners.forEach { it.onTabsChanged(selected = selected) }
        }
    }

    fun removeTab(fragment: MultiCatalogTab) {
        // remove() returns false for an absent tab, so nothing is notified then.
        if (tabs.remove(fragment)) {
            if (currentTab == fragment) {
                // When the current tab is removed, selection moves to the first remaining tab, or
                // to null when none is left.
                currentTab = tabs.firstOrNull()
            }
            fragments.listeners.forEach { it.onTabsChanged(remove = fragment) }
        }
    }

    fun updateSearch(searchString: String?) {
        search = searchString
        // keeps searching fragments in sync
        fragments
                .listeners
                .forEach {
                    (it as MultiCatalogFragment).applyEvent(CatalogSearchEvent(
                            hasHorizontalFragment
                                    && hasVerticalFragment
                                    || isHorizontalMode,
                            search
                    ))
                }
    }
}
