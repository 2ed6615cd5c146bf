/*
 * Describes a slider row bounded by min and max, with a fixed step of 0.01 and 2 decimals. Its
 * value starts from the getter applied to the activity. A kind-0 SeekBarListener writes each move
 * through the setter and reads the result back, and refresh also re-reads it. Equality and hash
 * cover the label, getter identity and listener, but not the bounds or the current value.
 */
package app.items;

import androidx.core.graphics.HashCombiner;

import com.talrerel.osmose.android.activities.BaseActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import checks.Checks;

public final class SliderItem extends Separation {
  public final String label;
  public final double min;
  public final double max;
  public final double step;
  public final int decimals;
  public final Function1 valueGetter;
  public final Function2 valueSetter;
  public final SeekBarListener listener;
  public double value;

  public SliderItem(
      BaseActivity baseActivity,
      int i,
      String str,
      double d,
      double d2,
      Function1 function1,
      Function2 function2) {
    super(Edge.SLIDER, i);
    Checks.checkNotNullParameter(str, "label");
    this.label = str;
    this.min = d;
    this.max = d2;
    // Because step and decimals are fixed, the listener maps progress p to min + p × 0.01, rounded
    // to 2 places: p = 50 with min 0 gives 0.5.
    this.step = 0.01d;
    this.decimals = 2;
    this.valueGetter = function1;
    this.valueSetter = function2;
    this.value = ((Number) function1.invoke(baseActivity)).doubleValue();
    // Each item owns its own listener, which holds this item as owner; equals later compares these
    // listener objects.
    this.listener = new SeekBarListener(this, 0);
  }

  public static final Function2 getValueSetter(SliderItem sliderItem) {
    return sliderItem.valueSetter;
  }

  public static final Function1 getValueGetter(SliderItem sliderItem) {
    return sliderItem.valueGetter;
  }

  public static final void setValue(SliderItem sliderItem, double value) {
    sliderItem.value = value;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof SliderItem)) {
      return false;
    }
    SliderItem sliderItem = (SliderItem) obj;
    String str = sliderItem.label;
    String str2 = this.label;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    Function1 function1 = sliderItem.valueGetter;
    Function1 function12 = this.valueGetter;
    if (function12 != function1) {
      return false;
    }
    SeekBarListener seekBarListener = sliderItem.listener;
    SeekBarListener seekBarListener2 = this.listener;
    if (seekBarListener2 == null) {
      if (seekBarListener != null) {
        return false;
      }
    } else if (!Checks.areEqual(seekBarListener2, seekBarListener)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // The hash folds the base hash, the label and the getter, then the listener, multiplying by 31
    // at each step, which matches the fields that equals checks.
    int f = HashCombiner.combine(this.label, super.hashCode() * 31, 31) + this.valueGetter.hashCode();
    SeekBarListener seekBarListener = this.listener;
    return (f * 31) + (seekBarListener != null ? seekBarListener.hashCode() : 0);
  }

  @Override // app.items.Separation
  public final void refresh(BaseActivity baseActivity) {
    this.value = ((Number) this.valueGetter.invoke(baseActivity)).doubleValue();
  }
}
