/*
 * Shows a multiple-choice search filter as an expandable header row in a flexible-adapter list.
 * The item supplies its layout and builds a holder keyed to the search item's type. Binding then
 * writes the label, the selected count and an arrow that follows the expanded state.
 */
package com.talrerel.osmose.android.adapters

import adapteritems.SortableItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.items.IHeader
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemMultiple
import listadapter.ItemAdapter
import java.util.Locale

internal class MultiChoiceSearchItemViewType(item: SearchItem) : SortableItem(item), IHeader<RecyclerView.ViewHolder> {

    override fun getLayoutRes(): Int = R.layout.item_search_multichoice

    override fun createViewHolder(view: View, adapter: ItemAdapter): RecyclerView.ViewHolder {
        val searchItem = value as SearchItem
        return SearchItemViewHolder(view, adapter, searchItem.type())
    }

    override fun bindViewHolder(adapter: ItemAdapter, holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val viewHolder = holder as SearchItemViewHolder

        val searchItem = value as SearchItem

        when (searchItem.type()) {
            SearchItem.SearchItemType.MULTIPLE -> {
                val multiple = searchItem as SearchItemMultiple
                // Set label
                val label = multiple.label()
                viewHolder.labelView.text = label
                // Set count
                val selectionCount = multiple.selectedItemsCount()
                val countView = viewHolder.selectedCountView
                // A count of zero or less clears the text and unselects the row; three selections
                // show "(3)" in the default locale and mark the row selected, which the layout can
                // style through its selected state.
                if (selectionCount <= 0) {
                    countView.text = null
                    viewHolder.itemView.isSelected = false
                } else {
                    countView.text = String.format(Locale.getDefault(), "(%d)", selectionCount)
                    viewHolder.itemView.isSelected = true
                }
                // Set arrow
                val arrowRes = if (isExpanded) {
                    R.drawable.ic_action_arrow_top
                } else {
                    R.drawable.ic_action_arrow_bottom
                }
                viewHolder.arrowView.setImageResource(arrowRes)
            }
            else -> {
                // Only the multiple type can be bound; any other type throws here.
                throw IllegalArgumentException("Unsupported search item type")
            }
        }
    }

    /**
     * A newly created header starts collapsed, so its first bind shows the down arrow.
     */
    init {
        isExpanded = false
    }
}
