/*
 * Describes a dropdown row backed by an ArrayAdapter, whose int value comes from a getter applied
 * to the activity. Selection events go to a SpinnerListener, which calls the given listener and
 * then reloads the value through the getter, and refresh reloads it the same way. Equality and
 * hash use the label, getter identity and listener; the adapter and the current value are left
 * out.
 */
package app.items;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.graphics.HashCombiner;

import com.talrerel.osmose.android.activities.BaseActivity;

import kotlin.jvm.functions.Function1;

import checks.Checks;

public final class SpinnerItem extends Separation {
  public final String label;
  public final Function1 valueGetter;
  public final ArrayAdapter adapter;
  public final SpinnerListener listener;
  public int value;

  public SpinnerItem(
      BaseActivity baseActivity,
      int i,
      String str,
      Function1 function1,
      ArrayAdapter arrayAdapter,
      AdapterView.OnItemSelectedListener onItemSelectedListener) {
    super(Edge.SPINNER, i);
    this.label = str;
    this.valueGetter = function1;
    this.adapter = arrayAdapter;
    // The getter may return any Number; it is cut to an int, so 2.7 becomes 2.
    this.value = ((Number) function1.invoke(baseActivity)).intValue();
    // Wraps the caller's listener so the item's value is re-read after each selection the caller
    // handles.
    this.listener = new SpinnerListener(onItemSelectedListener, this);
  }

  public static final Function1 getValueGetter(SpinnerItem spinnerItem) {
    return spinnerItem.valueGetter;
  }

  public static final void setValue(SpinnerItem spinnerItem, int value) {
    spinnerItem.value = value;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof SpinnerItem)) {
      return false;
    }
    SpinnerItem spinnerItem = (SpinnerItem) obj;
    String str = spinnerItem.label;
    String str2 = this.label;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    Function1 function1 = spinnerItem.valueGetter;
    Function1 function12 = this.valueGetter;
    // Getters are matched by identity, so separately created lambdas with the same body make items
    // differ.
    if (function12 != function1) {
      return false;
    }
    SpinnerListener spinnerListener = spinnerItem.listener;
    SpinnerListener spinnerListener2 = this.listener;
    if (spinnerListener2 == null) {
      if (spinnerListener != null) {
        return false;
      }
    } else if (!Checks.areEqual(spinnerListener2, spinnerListener)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    int f = HashCombiner.combine(this.label, super.hashCode() * 31, 31) + this.valueGetter.hashCode();
    SpinnerListener spinnerListener = this.listener;
    return (f * 31) + (spinnerListener != null ? spinnerListener.hashCode() : 0);
  }

  @Override // app.items.Separation
  public final void refresh(BaseActivity baseActivity) {
    this.value = ((Number) this.valueGetter.invoke(baseActivity)).intValue();
  }
}
