/*
 * Builds the rows in one pass over the items, keeping their order, and may append one trailing
 * row.
 */
package app.recap

import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import recapitems.RecapItem
import recapitems.RecapItemType

/**
 * Builds the rows of a recap list from its configuration items.
 */
object RecapEntry {
    /**
     * One CART_ITEM row per configuration item, in order; with [withEmptyRow] an EMPTY row closes
     * the list.
     */
    @JvmStatic
    fun fromItems(items: List<ConfigurationViewItem>, withEmptyRow: Boolean): List<RecapItem?> {
        val rows = ArrayList<RecapItem?>()
        for (item in items) {
            rows.add(RecapItem(RecapItemType.CART_ITEM, item))
        }
        if (withEmptyRow) {
            // This row carries no item. With an empty input the result is this single row, and
            // three items give four rows.
            rows.add(RecapItem(RecapItemType.EMPTY, null))
        }
        return rows
    }
}
