/*
 * Base holder that keeps its own final reference to the item view, after rejecting a null view or
 * adapter.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import checks.Checks;
import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public abstract class ItemViewHolder extends AbstractItemView {
    public final View itemView;

    public ItemViewHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        this.itemView = view;
    }
}
