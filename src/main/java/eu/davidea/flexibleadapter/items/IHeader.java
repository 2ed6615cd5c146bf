package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item that heads a section of items (ISectionable).
 */
public interface IHeader<VH extends RecyclerView.ViewHolder> extends IFlexible {
}
