/*
 * Describes an on/off row. checked starts from the getter applied to the activity and is reloaded
 * by refresh. Writes go through a ValueChangeListener built from the setter, this item and kind 1.
 * Equality and hash use the label, getter identity and listener, not the checked state.
 */
package app.items;

import androidx.core.graphics.HashCombiner;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.adapters.ValueChangeListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import checks.Checks;

public final class SwitchItem extends Separation {
  public final String label;
  public final Function1 valueGetter;
  public final ValueChangeListener listener;
  public boolean checked;

  public SwitchItem(
      BaseActivity baseActivity,
      int i,
      String str,
      Function1 function1,
      Function2 function2) {
    super(Edge.SWITCH, i);
    this.label = str;
    this.valueGetter = function1;
    // The getter must return a non-null Boolean, since a null fails on unboxing.
    this.checked = ((Boolean) function1.invoke(baseActivity)).booleanValue();
    // The setter is kept only inside this listener, and no field holds it.
    this.listener = new ValueChangeListener(function2, this, 1);
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof SwitchItem)) {
      return false;
    }
    SwitchItem switchItem = (SwitchItem) obj;
    String str = switchItem.label;
    String str2 = this.label;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    Function1 function1 = switchItem.valueGetter;
    Function1 function12 = this.valueGetter;
    if (function12 != function1) {
      return false;
    }
    ValueChangeListener otherListener = switchItem.listener;
    ValueChangeListener thisListener = this.listener;
    if (thisListener == null) {
      if (otherListener != null) {
        return false;
      }
    } else if (!Checks.areEqual(thisListener, otherListener)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    int f = HashCombiner.combine(this.label, super.hashCode() * 31, 31) + this.valueGetter.hashCode();
    ValueChangeListener thisListener = this.listener;
    return (f * 31) + (thisListener != null ? thisListener.hashCode() : 0);
  }

  @Override // app.items.Separation
  public final void refresh(BaseActivity baseActivity) {
    // Changes made elsewhere reach checked only through refresh; until it runs, the field keeps
    // the value read at construction.
    this.checked = ((Boolean) this.valueGetter.invoke(baseActivity)).booleanValue();
  }
}
