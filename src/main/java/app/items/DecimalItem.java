/*
 * Describes a decimal input row. It reads its starting value through a getter that takes the
 * activity, keeps it as a BigDecimal alongside a Range, and sends writes to a ValueUpdateAction
 * built from the setter. refresh re-reads the value from the getter, and setValue stores a new
 * value directly. Equality and hash cover the label, getter, range and action but not the current
 * value, so an item stays equal after its value changes.
 */
package app.items;

import app.android.util.CollectionUtils;

import com.talrerel.osmose.android.activities.BaseActivity;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import checks.Checks;

public final class DecimalItem extends Separation {
  public final String label;
  public final Function1 valueGetter;
  public final Range range;
  public final ValueUpdateAction watcher;
  public BigDecimal value;

  public DecimalItem(
      BaseActivity baseActivity,
      int i,
      String str,
      Function1 getValue,
      Function2 setValue,
      Range range) {
    super(Edge.DECIMAL, i);
    this.label = str;
    this.valueGetter = getValue;
    this.range = range;
    // Converts through the double's canonical decimal string, so 0.1 stays 0.1.
    this.value = BigDecimal.valueOf(((Number) getValue.invoke(baseActivity)).doubleValue());
    this.watcher = new ValueUpdateAction(setValue, this);
  }

  public static final Function1 getValueGetter(DecimalItem decimalItem) {
    return decimalItem.valueGetter;
  }

  public static final void setValue(DecimalItem decimalItem, BigDecimal value) {
    decimalItem.value = value;
  }

  @Override // app.items.Separation
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof DecimalItem)) {
      return false;
    }
    DecimalItem decimalItem = (DecimalItem) obj;
    String str = decimalItem.label;
    String str2 = this.label;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    Function1 getValue = decimalItem.valueGetter;
    Function1 function1 = this.valueGetter;
    // Getters are compared by identity, so two items built with separate lambdas of the same body
    // are not equal.
    if (function1 != getValue) {
      return false;
    }
    // The range is compared by reference here, so two distinct Range objects with matching fields
    // make the items differ.
    if (this.range != decimalItem.range) {
      return false;
    }
    if (!Checks.areEqual(this.watcher, decimalItem.watcher)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return CollectionUtils.combineHash(
        CollectionUtils.combineHash(
            CollectionUtils.combineHash(
                CollectionUtils.combineHash(super.hashCode(), this.label), this.valueGetter),
            this.range),
        this.watcher);
  }

  @Override
  public void refresh(BaseActivity baseActivity) {
    this.value =
        BigDecimal.valueOf(((Number) this.valueGetter.invoke(baseActivity)).doubleValue());
  }
}
