/*
 * The contract each list item fulfils: a layout resource, a holder factory that takes the view and
 * the adapter, and binding with the position and payloads.
 */
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listadapter.ItemAdapter;

/**
 * An item of an ItemAdapter list: its layout (also its view type), how its holder is made and
 * bound, and whether it can be selected or dragged.
 */
public interface IFlexible {
    boolean isSelectable();

    boolean isDraggable();

    int getLayoutRes();

    RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter);

    void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List<Object> payloads);
}
