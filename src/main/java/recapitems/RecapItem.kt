package recapitems

import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem

/**
 * A row of a configuration recap: a CART_ITEM row holds one configuration item, an EMPTY row none.
 */
class RecapItem(
    @JvmField val type: RecapItemType,
    @JvmField val configurationItem: ConfigurationViewItem?
) {
    /** The kind, under the name Java rows read it by. */
    @JvmField val itemType: RecapItemType = type
}
