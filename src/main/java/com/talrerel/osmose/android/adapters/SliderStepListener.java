/*
 * Click listener that moves a SliderItem's value by one step, down for direction 0 and up for any
 * other direction, and reports the new value through valueSetter.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import app.items.SliderItem;
import checks.Checks;

public final class SliderStepListener implements View.OnClickListener {
  public final int direction;
  public final SliderItem sliderItem;

  public SliderStepListener(SliderItem sliderItem, int i) {
    this.sliderItem = sliderItem;
    this.direction = i;
  }

  @Override
  public final void onClick(View view) {
    int i = this.direction;
    SliderItem sliderItem = this.sliderItem;
    switch (i) {
      case 0:
        Checks.checkParameter(sliderItem, "$sliderItem");
        double d = sliderItem.value - sliderItem.step;
        // Clamped at min: value 1.0 with step 0.5 and min 0.8 gives 0.8, not 0.5.
        sliderItem.value = Math.max(sliderItem.min, d);
        double d2 = sliderItem.value;
        sliderItem.valueSetter.invoke(sliderItem, d2);
        return;
      default:
        Checks.checkParameter(sliderItem, "$sliderItem");
        double d3 = sliderItem.value + sliderItem.step;
        // Clamped at max the same way, before valueSetter sees the value.
        sliderItem.value = Math.min(sliderItem.max, d3);
        double d4 = sliderItem.value;
        sliderItem.valueSetter.invoke(sliderItem, d4);
        return;
    }
  }
}
