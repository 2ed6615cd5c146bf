/*
 * Writes each received integer into the wrapped CatalogItem's position, replacing any earlier
 * value.
 */
package app.catalog.ui

import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class CatalogItemKeyUpdaterImpl(
    private val item: CatalogItem,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        item.position = value
    }
}
