/*
 * Stores an item's three interaction flags behind setters, leaving the layout, holder creation and
 * binding to subclasses.
 */
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listadapter.ItemAdapter;

/**
 * Base of an ItemAdapter item that makes holders of type VH; an item is selectable unless told
 * otherwise, and can be made draggable or swipeable.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible {
    /**
     * Items start selectable; draggable and swipeable start false.
     */
    private boolean selectable = true;
    private boolean draggable;
    private boolean swipeable;

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    /**
     * Redeclared with VH as its result, so subclasses must return their own holder type rather
     * than any ViewHolder.
     */
    @Override
    public abstract VH createViewHolder(View view, ItemAdapter adapter);
}
