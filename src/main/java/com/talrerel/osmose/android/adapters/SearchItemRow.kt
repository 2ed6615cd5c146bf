/*
 * Builds and binds one row of the search shade from a SearchItem, choosing the layout, the view
 * holder and the binding by the item's type. When a multi-choice sub-item's check box changes,
 * onSubItemChecked updates the parent's selection, refreshes the parent's whole group in
 * SearchShadeAdapter and asks for a new search count.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.motion.widget.a_2
import adapteritems.BaseContentItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemBasic
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemMultipleSubItem
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemString
import listadapter.ItemAdapter
import app.settings.ChooserController
import app.ui.holder.BaseItemHolder

internal class SearchItemRow(
    private val parentAdapter: SearchShadeAdapter,
    item: SearchItem,
    header: MultiChoiceSearchItemViewType?,
) : BaseContentItem(item, header) {
    /**
     * Only STRING, MULTIPLE_SUBITEM, BASIC and SEPARATOR are bound here; any other type, MULTIPLE
     * included, throws.
     */
    override fun bindViewHolderInternal(
        adapter: ItemAdapter,
        holder: BaseItemHolder,
        position: Int,
        payloads: MutableList<Any?>?,
    ) {
        val viewHolder = holder as SearchViewHolder
        when ((content() as SearchItem).type()) {
            SearchItem.SearchItemType.STRING -> {
                val searchItem = content() as SearchItemString
                viewHolder.labelView!!.text = searchItem.label()
                viewHolder.stringEditText!!.setText(searchItem.value())
            }

            SearchItem.SearchItemType.MULTIPLE_SUBITEM -> {
                val searchItem = content() as SearchItemMultipleSubItem
                val comboBox: CheckBox? = viewHolder.checkBox
                comboBox!!.text = searchItem.label()
                // The old listener is removed before setChecked so that restoring the saved state
                // on a recycled row does not call onSubItemChecked and change the selection.
                comboBox.setOnCheckedChangeListener(null)
                comboBox.setChecked(searchItem.isSelected)
                comboBox.setOnCheckedChangeListener { _, checked ->
                    onSubItemChecked(searchItem, parentAdapter, this, checked)
                }
                // The default sub-item is disabled while its parent has no selected items, e.g. a
                // count of 0 locks it and 1 frees it; since this depends on sibling rows,
                // onSubItemChecked refreshes the whole group.
                comboBox.setEnabled(
                    !(searchItem.isDefault && searchItem.parent().selectedItemsCount() <= 0),
                )
            }

            SearchItem.SearchItemType.BASIC -> {
                val searchItem: SearchItem = content() as SearchItemBasic
                val switchView: SwitchCompat? = viewHolder.switchView
                switchView!!.text = searchItem.label()
                // The rest of the switch's binding is posted to the view's message queue, so it
                // runs after this bind call returns rather than during it.
                switchView.post(a_2(viewHolder, searchItem, 28))
            }

            SearchItem.SearchItemType.SEPARATOR -> {
            }

            else -> {
                throw IllegalArgumentException("Unsupported search item type")
            }
        }
    }

    override fun createEmptyViewHolderInternal(
        itemAdapter: ItemAdapter,
        view: View,
    ): BaseItemHolder {
        return SearchViewHolder(view, itemAdapter)
    }

    /**
     * Unlike the empty holder, this holder also gets the parent adapter and the item's type.
     */
    override fun createViewHolderInternal(
        itemAdapter: ItemAdapter,
        view: View,
    ): BaseItemHolder {
        val type: SearchItem.SearchItemType = (content() as SearchItem).type()
        return SearchViewHolder(parentAdapter, view, type, itemAdapter)
    }

    /**
     * Each listed type has its own layout; any other type throws.
     */
    override fun getLayoutResInternal(): Int {
            return when ((content() as SearchItem).type()) {
                SearchItem.SearchItemType.BASIC -> R.layout.item_search_switch
                SearchItem.SearchItemType.MULTIPLE -> R.layout.item_search_multichoice
                SearchItem.SearchItemType.MULTIPLE_SUBITEM -> R.layout.item_search_multichoice_item
                SearchItem.SearchItemType.SEPARATOR -> R.layout.item_search_separator
                SearchItem.SearchItemType.STRING -> R.layout.item_search_string
                else -> throw IllegalArgumentException("Unsupported search item type")
            }
        }

    companion object {
        internal fun onSubItemChecked(
            subItem: SearchItemMultipleSubItem,
            adapter: SearchShadeAdapter,
            item: SearchItemRow,
            checked: Boolean,
        ) {
            // The parent records the change under the sub-item's tag, with the adapter's
            // shadeSearch passed along.
            subItem.parent().setSelected(
                subItem.tag(),
                checked,
                adapter.shadeSearch,
            )
            // Rebinds the header and its sub-items, found through a header built from the same
            // parent: with 3 sub-items and the header at 5, positions 5 to 8 rebind; null subItems
            // rebinds the header alone.
            adapter.notifyItemRangeChanged(
                adapter.indexOfHeader(
                    MultiChoiceSearchItemViewType(
                        subItem.parent(),
                    ),
                ),
                (
                    (
                        (
                            item.header
                                as MultiChoiceSearchItemViewType
                        ).subItems?.size ?: 0
                    ) + 1
                ),
            )
            (adapter.searchAdapter as ChooserController).requestSearchCount()
        }
    }
}
