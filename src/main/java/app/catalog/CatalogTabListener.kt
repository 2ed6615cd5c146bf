/*
 * Gives multi-catalog screens a default tab-change handler that forwards to CatalogTabs.
 */
package app.catalog

/**
 * A multi-catalog screen told when a tab is selected or removed; the change is applied to the
 * screen once it is active (CatalogTabs.availableTabsChange).
 */
interface CatalogTabListener {
    /**
     * Both tabs default to null, so callers pass only what changed.
     */
    fun onTabsChanged(selected: CatalogTab? = null, remove: CatalogTab? = null) {
        CatalogTabs.availableTabsChange(this, selected, remove, 0, null)
    }
}
