/*
 * A recap list row. Rows with a configuration item sort in that item's order, and rows without one
 * sort last.
 */
package recapitems

import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem

/**
 * A row of a configuration recap: a CART_ITEM row holds one configuration item, an EMPTY row none.
 */
class RecapItem(
    @JvmField val type: RecapItemType,
    @JvmField val configurationItem: ConfigurationViewItem?
) : Comparable<RecapItem> {
    /** The kind, under the name Java rows read it by. */
    @JvmField val itemType: RecapItemType = type

    /** The list adapter sorts its rows: in their configuration items' order, the EMPTY row last. */
    override fun compareTo(other: RecapItem): Int = when {
        // Two rows without an item compare equal. For example, sorting [EMPTY, a] gives [a,
        // EMPTY].
        configurationItem == null -> if (other.configurationItem == null) 0 else 1
        other.configurationItem == null -> -1
        else -> configurationItem.compareTo(other.configurationItem)
    }
}
