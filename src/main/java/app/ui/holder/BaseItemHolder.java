/*
 * Base list row holder that passes clicks, long clicks and touches to the owning ItemAdapter and
 * keeps the row's activated state in step with the adapter's selection. The click and long-click
 * listeners are attached only if the adapter has the matching handler when the holder is built,
 * and both click paths can end in toggleSelection.
 */
package app.ui.holder;

import adapteritems.ItemType;
import adapteritems.ListItem;

import android.view.MotionEvent;
import android.view.View;

import eu.davidea.flexibleadapter.items.IFlexible;

import listadapter.ItemAdapter;

import app.recycler.SelectableAdapter;

public abstract class BaseItemHolder extends BaseItemViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    public final ItemAdapter adapter;

    /**
     * onClick does nothing while this is non-zero, and no method in this class changes it.
     */
    public int touchState = 0;

    public BaseItemHolder(View itemView, ItemAdapter adapter, boolean stickyHeader) {
        super(itemView, adapter, stickyHeader);
        this.adapter = adapter;
        if (adapter.clickHandler != null) {
            getContentView().setOnClickListener(this);
        }
        if (adapter.longClickHandler != null) {
            getContentView().setOnLongClickListener(this);
        }
    }

    /**
     * Changes the content view's activated flag only when it disagrees with adapter.isSelected; it
     * does nothing for items that are missing or not selectable.
     */
    public final void toggleSelection() {
        final int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        final IFlexible item = adapter.getItem(position);
        boolean b = item != null && item.isSelectable();
        if (!b) {
            return;
        }
        final boolean selected = adapter.isSelected(position);
        if (getContentView().isActivated() && !selected || !getContentView().isActivated() && selected) {
            getContentView().setActivated(selected);
            // -1 stands for no pending expansion; when the pending expanded holder sits at this
            // same position, it is refreshed so that it shows the new state.
            final int expandedPosition = adapter.hasPendingExpansion() ? adapter.expandedHolder.position : -1;
            if (expandedPosition == position && adapter.hasPendingExpansion()) {
                adapter.expandedHolder.refresh();
            }
            getContentView().isActivated();
        }
    }

    @Override
    public void onClick(View v) {
        int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        if (!adapter.isPositionValid(position)) {
            return;
        }
        if (adapter.clickHandler == null || this.touchState != 0) {
            return;
        }
        final int mode = adapter.selectionMode;
        final SelectableAdapter clickListener = (SelectableAdapter) adapter.clickHandler;
        final ListItem item = (ListItem) clickListener.getItem(position);
        // Only items of type OTHER that the handler accepts through canSelect toggle selection;
        // clicks on any other item are ignored.
        boolean b = item.type() == ItemType.OTHER && clickListener.canSelect(item, position);
        if (b) {
            this.toggleSelection();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        if (!adapter.isPositionValid(position)) {
            return false;
        }
        // The handler is told only about OTHER items, but selection toggles for every item type,
        // and returning true consumes the long click.
        if (adapter.longClickHandler != null) {
            final Object longClickListener = adapter.longClickHandler;
            final ListItem item = (ListItem) ((SelectableAdapter) longClickListener).getItem(position);
            if (item.type() == ItemType.OTHER) {
                ((SelectableAdapter) longClickListener).onItemSelected(item, position);
            }
            this.toggleSelection();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int position = this.getSafePosition();
        final ItemAdapter adapter = this.adapter;
        if (adapter.isPositionValid(position)) {
            final IFlexible item = adapter.getItem(this.getSafePosition());
            if (item != null && item.isDraggable()) {
                event.getActionMasked();
            }
        }
        // Always returns false, so the touch is never consumed and click and long-click detection
        // still run.
        return false;
    }
}
