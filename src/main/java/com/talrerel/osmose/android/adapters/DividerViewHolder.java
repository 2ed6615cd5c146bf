/*
 * Holder with no view lookups, used for the ONLINE tab's divider layout; it only checks the view
 * and adapter after passing them to AbstractItemView.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import listadapter.ItemAdapter;
import checks.Checks;
import app.views.AbstractItemView;

public final class DividerViewHolder extends AbstractItemView {
  public DividerViewHolder(View view, ItemAdapter itemAdapter) {
    super(view, itemAdapter);
    Checks.checkParameter(view, "itemView");
    Checks.checkParameter(itemAdapter, "adapter");
  }
}
