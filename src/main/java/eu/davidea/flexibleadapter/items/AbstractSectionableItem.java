/*
 * Keeps the item's section header, typed as H for callers of getHeader and replaceable through the
 * untyped ISectionable interface.
 */
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item of the section of header H; the header may be null.
 */
public abstract class AbstractSectionableItem<VH extends RecyclerView.ViewHolder, H extends IHeader>
        extends AbstractFlexibleItem<VH> implements ISectionable {
    protected H header;

    public AbstractSectionableItem(H header) {
        this.header = header;
    }

    @Override
    public H getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        // Any IHeader is accepted here and stored as H without a check.
        this.header = (H) header;
    }
}
