/*
 * Abstract base for flexible-adapter rows that can act as section headers. Each holds one
 * Comparable model object fixed at construction, and subclasses supply the layout and binding.
 */
package adapteritems;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IHeader;

/**
 * A list row built on one comparable model object, which its layout and binding read; it can
 * head a section of rows.
 */
public abstract class ComparableItem extends AbstractFlexibleItem<RecyclerView.ViewHolder>
        implements IHeader<RecyclerView.ViewHolder> {
    /**
     * A raw Comparable whose element type is not fixed, so comparisons made with it are unchecked.
     */
    public final Comparable content;

    protected ComparableItem(final Comparable content) {
        this.content = content;
    }
}
