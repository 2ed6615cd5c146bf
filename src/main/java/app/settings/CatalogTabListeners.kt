/*
 * @JvmField exposes the set directly to Java callers, and registration order is kept.
 */
package app.settings

import app.catalog.CatalogTabListener

/**
 * The multi-catalog screens a CatalogTabsController tells about its tabs and searches.
 */
class CatalogTabListeners {
    @JvmField
    val listeners = LinkedHashSet<CatalogTabListener>()
}
