package app.cart

import adapteritems.ItemType
import adapteritems.ListItem

/**
 * A row of the cart list (project header, total, configuration recap or footer); the cart's
 * loaded items hold only such rows.
 */
interface RecapItem : ListItem {
    /** The row's kind, as a property. */
    val type: ItemType
        get() = type()

    /**
     * The rows are built in the cart's order (each project's header, total, items and footer), so
     * they sort as equal and keep it.
     */
    override fun compareTo(other: ListItem): Int = 0
}
