/*
 * Redraws the DETAILS description tabs in place by notifying the list adapter of their current
 * positions, without rebuilding the item list.
 */
package datasheet.ui

import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.adapters.DescriptionItem
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs

class DetailsTabRefresher(
    private val fragment: DatasheetFragment,
) : (DescriptionViewHolder) -> Unit {
    override fun invoke(holder: DescriptionViewHolder) {
        val presenter = fragment.presenter
        val adapter = fragment.adapter ?: return
        if (
            presenter?.datasheetState?.configuration != null
        ) presenter.datasheetState.descriptionTabs
            .filter { it.tab == FurnitureDescTabs.DETAILS }
            .forEach {
                // The match is by equality with a freshly built item. A tab that is not in the
                // list yields -1 and is skipped.
                val index = adapter.items.indexOf(DescriptionItem(adapter, it))
                if (index >= 0) holder.recycler.adapter?.notifyItemChanged(index)
            }
    }
}
