/*
 * Concrete ItemViewHolder that adds nothing beyond rejecting a null view or adapter, passing both
 * straight to its superclass.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import checks.Checks;
import listadapter.ItemAdapter;

public final class BasicViewHolder extends ItemViewHolder {
    public BasicViewHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
    }
}
