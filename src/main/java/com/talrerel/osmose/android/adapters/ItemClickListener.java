/*
 * Click listener for a cart furniture row: it finds the row's item in the ConfigurationAdapter and
 * forwards its ProjectRecapItem to every SensorCallbacks that the adapter's getConfigIds returns.
 * The kind chosen at construction selects which callback method runs.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import java.util.HashSet;

import checks.Checks;
import sensor.events.SensorCallbacks;
import adapteritems.ProjectRecapItem;

public final class ItemClickListener implements View.OnClickListener {
  public final int kind;
  public final CartFurnitureViewHolder holder;
  public final ConfigurationAdapter adapter;

  public ItemClickListener(
      CartFurnitureViewHolder cartFurnitureViewHolder,
      ConfigurationAdapter configurationAdapter,
      int i) {
    this.kind = i;
    this.holder = cartFurnitureViewHolder;
    this.adapter = configurationAdapter;
  }

  @Override
  public final void onClick(View view) {
    int kind = this.kind;
    ConfigurationAdapter adapter = this.adapter;
    CartFurnitureViewHolder holder = this.holder;
    // Kind 0 reports onAccuracy with the item alone; any other kind reports onStatus with the item
    // and its position.
    switch (kind) {
      case 0:
        Checks.checkParameter(holder, "this$0");
        Checks.checkParameter(adapter, "this$1");
        // The position is read when the click happens, so it follows the row if items moved after
        // binding; when getItem returns null no callback runs.
        CartRecapDelegate cartRecapDelegate =
            (CartRecapDelegate) adapter.getItem(holder.getSafePosition());
        if (cartRecapDelegate != null) {
          ProjectRecapItem sensorValue = (ProjectRecapItem) cartRecapDelegate.content;
          Checks.checkNotNull(sensorValue);
          for (SensorCallbacks sensorCallbacks :
              (HashSet<SensorCallbacks>) ConfigurationAdapter.getConfigIds(adapter)) {
            sensorCallbacks.onAccuracy(sensorValue);
          }
        }
        break;
      default:
        Checks.checkParameter(holder, "this$0");
        Checks.checkParameter(adapter, "this$1");
        // The position is read once, so onStatus gets the same value that getItem used.
        int position = holder.getSafePosition();
        CartRecapDelegate cartRecapDelegate2 =
            (CartRecapDelegate) adapter.getItem(position);
        if (cartRecapDelegate2 != null) {
          ProjectRecapItem sensorValue2 = (ProjectRecapItem) cartRecapDelegate2.content;
          Checks.checkNotNull(sensorValue2);
          for (SensorCallbacks sensorCallbacks :
              (HashSet<SensorCallbacks>) ConfigurationAdapter.getConfigIds(adapter)) {
            sensorCallbacks.onStatus(sensorValue2, position);
          }
        }
        break;
    }
  }
}
