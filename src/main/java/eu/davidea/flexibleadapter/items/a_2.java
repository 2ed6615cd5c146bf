package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an expandable ItemAdapter item: its sub-items, and whether it is expanded (the field
 * a, which the adapter and the holders flip) or hidden.
 */
public abstract class a_2<VH extends RecyclerView.ViewHolder, S extends d_2> extends AbstractFlexibleItem<VH> implements e<S> {
    /** True while the item is expanded. */
    public boolean a;
    private boolean hidden;
    protected List<S> subItems;

    @Override
    public boolean isExpanded() {
        return a;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.a = expanded;
    }

    @Override
    public List<S> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<S> subItems) {
        this.subItems = subItems;
    }

    /** Appends a sub-item, making the list on the first one. */
    public void addSubItem(S subItem) {
        if (subItems == null) {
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
