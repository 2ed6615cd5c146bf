/*
 * Base holder that passes the item view and adapter to AbstractItemView, then checks both under
 * their parameter names.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import listadapter.ItemAdapter;
import checks.Checks;
import app.views.AbstractItemView;

public abstract class BaseItemViewHolder extends AbstractItemView {
  public BaseItemViewHolder(View view, ItemAdapter itemAdapter) {
    super(view, itemAdapter);
    Checks.checkParameter(view, "itemView");
    Checks.checkParameter(itemAdapter, "adapter");
  }
}
