/*
 * Maps each tab's ordinal to a case number for picking its fragment; a tab not set below stays 0.
 */
package app.catalog.ui

import app.catalog.CatalogTab

/**
 * Fragment kind of each multi-catalog tab, by tab ordinal: 1 bookmarks, 2 catalog, 3 collection.
 */
internal val CatalogTabSwitchMap: IntArray = IntArray(CatalogTab.values().size).apply {
    this[CatalogTab.BOOKMARKS.ordinal] = 1
    this[CatalogTab.CATALOG.ordinal] = 2
    this[CatalogTab.COLLECTION.ordinal] = 3
}
