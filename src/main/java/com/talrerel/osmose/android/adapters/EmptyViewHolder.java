/*
 * Holder returned by DescriptionItem.createEmptyViewHolderInternal; it passes its view and adapter
 * to BaseItemHolder with false.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import listadapter.ItemAdapter;
import app.ui.holder.BaseItemHolder;

public final class EmptyViewHolder extends BaseItemHolder {
  public EmptyViewHolder(View view, ItemAdapter itemAdapter) {
    super(view, itemAdapter, false);
  }
}
