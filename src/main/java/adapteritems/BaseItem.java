/*
 * Abstract base for flexible-adapter rows that hold one model object. Subclasses supply the layout
 * and binding, reading the public final item set at construction.
 */
package adapteritems;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * A flexible list row built on one model object, which its layout and binding read.
 */
public abstract class BaseItem extends AbstractFlexibleItem<RecyclerView.ViewHolder> {
    public final Object item;

    protected BaseItem(final Object item) {
        this.item = item;
    }
}
