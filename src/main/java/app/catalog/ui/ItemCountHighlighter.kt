/*
 * Highlights the item-count button that matches the current count and deactivates all the others.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountFragment
import app.settings.CatalogController
import app.catalog.ItemSetting

class ItemCountHighlighter(private val fragment: CatalogParametricItemCountFragment) : (ViewStateHolder) -> Unit {
    override fun invoke(holder: ViewStateHolder) {
        // The !! throws NullPointerException when the fragment has no controller.
        val countValue = fragment.catalogController!!.parametricState.constraints.getItemValue(ItemSetting.ITEM_COUNT)
        // With no ITEM_COUNT constraint, the fragment's static itemCount is used. For example,
        // with no constraint and itemCount 4, the button keyed 4 is activated.
        val current: Int = countValue ?: CatalogParametricItemCountFragment.itemCount
        holder.buttons.entries.forEach { it.value.isActivated =  (it.key == current) }
    }
}
