/*
 * Click listener that captures a furniture, its index, the owning CategoryChildAdapter and
 * CategoryChildItem, and a kind that picks which static adapter method a click calls.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import com.talrerel.osmose.core.model.objects.server.Furniture;

import checks.Checks;

public final class FurnitureClickListener implements View.OnClickListener {
  public final int kind;
  public final CategoryChildAdapter parent;
  public final CategoryChildItem listener;
  public final Furniture currentFurniture;
  public final int index;

  public FurnitureClickListener(
      CategoryChildAdapter categoryChildAdapter,
      CategoryChildItem categoryChildItem,
      Furniture furniture,
      int i, int i2) {
    // Of the two trailing int parameters, the first is the index and the second the kind.
    this.kind = i2;
    this.parent = categoryChildAdapter;
    this.listener = categoryChildItem;
    this.currentFurniture = furniture;
    this.index = i;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    int index = this.index;
    Furniture currentFurniture = this.currentFurniture;
    CategoryChildItem listener = this.listener;
    CategoryChildAdapter parent = this.parent;
    // Kind 0 reports the furniture as changed; any other kind, such as 1, is handled as a
    // furniture click. Both receive the same four captured values.
    switch (kind) {
      case 0:
        Checks.checkParameter(parent, "this$0");
        Checks.checkParameter(listener, "this$1");
        Checks.checkParameter(currentFurniture, "$currentFurniture");
        CategoryChildAdapter.notifyFurnitureChanged(parent, listener, currentFurniture, index);
        return;
      default:
        Checks.checkParameter(parent, "this$0");
        Checks.checkParameter(listener, "this$1");
        Checks.checkParameter(currentFurniture, "$currentFurniture");
        CategoryChildAdapter.handleFurnitureClick(parent, listener, currentFurniture, index);
        return;
    }
  }
}
