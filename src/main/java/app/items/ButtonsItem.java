/*
 * Describes a row holding a labelled button and its click listener, placed at a position under the
 * BUTTONS type. Equality and hash add the label and the listener to the type and position that
 * Separation checks.
 */
package app.items;

import android.view.View;

import app.android.util.CollectionUtils;

import checks.Checks;

public final class ButtonsItem extends Separation {
  public final String label;
  public final View.OnClickListener listener;

  /**
   * The label must not be null, but the listener may be null.
   */
  public ButtonsItem(int i, String str, View.OnClickListener onClickListener) {
    super(Edge.BUTTONS, i);
    Checks.checkNotNullParameter(str, "button1");
    this.label = str;
    this.listener = onClickListener;
  }

  @Override // app.items.Separation
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof ButtonsItem)) {
      return false;
    }
    ButtonsItem buttonsItem = (ButtonsItem) obj;
    String str = buttonsItem.label;
    String str2 = this.label;
    if (!CollectionUtils.areEqual(str2, str)
        || !CollectionUtils.areEqual(this.listener, buttonsItem.listener)
        || !CollectionUtils.areEqual(null, null)
        || !CollectionUtils.areEqual(null, null)
        || !CollectionUtils.areEqual(null, null)
        || !CollectionUtils.areEqual(null, null)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public int hashCode() {
    // The hash folds the label and then the listener into the base hash, the same fields that
    // equals compares, so equal items share a hash.
    return CollectionUtils.combineHash(
        CollectionUtils.combineHash(
            CollectionUtils.combineHash(
                CollectionUtils.combineHash(
                    CollectionUtils.combineHash(
                        CollectionUtils.combineHash(super.hashCode(), this.label), this.listener),
                    null),
                null),
            null),
        null);
  }
}
