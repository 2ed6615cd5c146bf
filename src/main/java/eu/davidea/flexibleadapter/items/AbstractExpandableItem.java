/*
 * Holds an expandable item's state in plain fields: the expanded and hidden flags and a sub-item
 * list that starts as null. The getters and setters read and write these fields directly and do
 * nothing else.
 */
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an expandable ItemAdapter item: its sub-items, and whether it is expanded (the field
 * expanded, which the adapter and the holders flip) or hidden.
 */
public abstract class AbstractExpandableItem<VH extends RecyclerView.ViewHolder, S extends IFlexible> extends AbstractFlexibleItem<VH> implements IExpandable<S> {
    /** True while the item is expanded. */
    public boolean expanded;
    private boolean hidden;
    /**
     * Stays null until setSubItems or the first addSubItem, so getSubItems can return null.
     */
    protected List<S> subItems;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<S> getSubItems() {
        // Returns the list itself, so a caller that changes it changes the item's sub-items.
        return subItems;
    }

    public void setSubItems(List<S> subItems) {
        this.subItems = subItems;
    }

    /** Appends a sub-item, making the list on the first one. */
    public void addSubItem(S subItem) {
        if (subItems == null) {
            // Created lazily, so an item that never gets a sub-item never allocates a list.
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
