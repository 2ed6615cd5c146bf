/*
 * Holds the parametric choices for a catalog and the controller that acts on them.
 * onNextButtonClick reads the item's end action. It then either pushes a copy of the item that
 * lists its direct children, or looks up the item's furniture and adds it to the cart or
 * visualizes it. When no controller is set, it does nothing.
 */
package app.settings

import app.catalog.DimensionConstraints
import app.db2.DataAccess
import app.listing.CatalogAction
import app.listing.CatalogListType
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

/**
 * The parametric choices made in a catalog (dimensions, item counts) and the presenter whose keys
 * they are saved under; [fragment] is set from attach until unbind.
 */
class ParametricState {
    @JvmField
    val constraints = DimensionConstraints()

    /** The item counts and widths chosen, by setting (the constraints' item values). */
    @JvmField
    val values = constraints.itemValues

    @JvmField
    var fragment: CatalogController? = null

    /**
     * The parametric choices are made: the item's end action runs with them (its category's
     * products listed, or its furniture added to the cart or visualized).
     */
    fun onNextButtonClick(item: CatalogItem) {
        val controller = fragment ?: return
        // Any other end action is rejected with an IllegalArgumentException that names it.
        when (item.endAction) {
            // If backStack is null, nothing is pushed.
            CatalogAction.DISPLAY_CATEGORY -> controller.catalogData.backStack
                ?.pushItem(CatalogItem.copyWithDisplayMode(item, CatalogListType.DIRECT_CHILDREN))
            // configurationPair!! throws if the item has no pair. addToCart takes the lookup
            // result, which may be null, while visualize requires a found furniture.
            CatalogAction.ADD_TO_CART -> controller.addToCart(DataAccess.furnitureData.findById(item.configurationPair!!.furnitureId), true)
            CatalogAction.VISUALIZE -> controller.visualize(DataAccess.furnitureData.findById(item.configurationPair!!.furnitureId)!!, true)
            else -> throw IllegalArgumentException("Unsupported parametric end action : " + item.endAction)
        }
    }
}
