/*
 * Row holder for expandable items. A click expands or collapses the row through the adapter; for
 * an unselected AbstractExpandableItem, it instead inserts the sub-items straight into the
 * adapter's list. A long click always goes through expandOrCollapse. Both handlers then fall
 * through to BaseItemHolder for selection.
 */
package app.ui.holder;

import android.view.View;

import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

import listadapter.ItemAdapter;
import listadapter.PayloadKind;

public abstract class ExpandableViewHolder extends BaseItemHolder {
    public ExpandableViewHolder(View itemView, ItemAdapter adapter) {
        // Always built as a sticky header, so the row view is wrapped in a FrameLayout.
        super(itemView, adapter, true);
    }

    public final void expandOrCollapse(int position) {
        final ItemAdapter adapter = this.adapter;
        adapter.expandItem(position, true);
        if (itemView.getX() < 0 || itemView.getY() < 0) { //If part of the view is not visible, scrollTo
            adapter.recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public final void onClick(View v) {
        int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        if (adapter.isPositionValid(position)) {
            position = this.getSafePosition();
            // Expandable items go through expandOrCollapse. Unselected AbstractExpandableItem items are expanded by
            // hand below.
            if (ItemAdapter.isExpandable(adapter.getItem(position))) {
                this.expandOrCollapse(position);
            } else if (!adapter.isSelected(position)) {
                final IFlexible item = adapter.getItem(position);
                if (item instanceof AbstractExpandableItem) {
                    final AbstractExpandableItem expandable = (AbstractExpandableItem) item;
                    if (!ItemAdapter.isExpanded(expandable)) {
                        // When ItemAdapter.isExpanded reports false, only the item's flag is reset
                        // and nothing is inserted.
                        expandable.expanded = false;
                    } else {
                        boolean wasExpanded = expandable.expanded;
                        if (!expandable.expanded && (!adapter.limitExpanded || adapter.collapseLevel >= 0)) {
                            ArrayList subItems = ItemAdapter.collectSubItems(expandable, true);
                            List items = adapter.items;
                            // Sub-items are spliced in right after the parent, at position + 1.
                            // The parent is then notified with the EXPANDED payload and the
                            // inserted range is announced, so the list and its notifications stay
                            // in step.
                            int positionStart = position + 1;
                            items.addAll(positionStart, subItems);
                            int count = subItems.size();
                            expandable.expanded = true;
                            adapter.notifyItemChanged(position, PayloadKind.EXPANDED);
                            adapter.notifyItemRangeInserted(positionStart, count);
                            if (adapter.headersShown) {
                                // offset moves one step per sub-item, plus one for each header
                                // shown, so each showHeader call gets the sub-item's position
                                // after earlier headers: with sub-items A and B and a header shown
                                // for A, B is checked at position + 3.
                                int offset = 0;
                                for (IFlexible subItem : (ArrayList<IFlexible>) subItems) {
                                    offset++;
                                    if (adapter.showHeader(position + offset, subItem, false)) {
                                        offset++;
                                    }
                                }
                            }
                            // The item is removed from trackedItems, or from fallbackItems only if
                            // it was not found in trackedItems.
                            if (!ItemAdapter.removeFrom(adapter.trackedItems, expandable)) {
                                ItemAdapter.removeFrom(adapter.fallbackItems, expandable);
                            }
                        }
                    }
                }
            }
        }
        // Runs on every click, whatever branch was taken, so BaseItemHolder's selection handling
        // still applies.
        super.onClick(v);
    }

    @Override
    public final boolean onLongClick(View v) {
        int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        if (adapter.isPositionValid(position)) {
            this.expandOrCollapse(position);
        }
        return super.onLongClick(v);
    }
}
