/*
 * Describes a read-only row showing a label beside a text value. Both must be non-null, and
 * together with type and position they decide equality and hash.
 */
package app.items;

import androidx.core.graphics.HashCombiner;

import checks.Checks;

public final class TextValueItem extends Separation {
  public final String label;
  public final String value;

  public TextValueItem(int i, String str, String str2) {
    super(Edge.TEXT_VALUE, i);
    Checks.checkNotNullParameter(str, "label");
    Checks.checkNotNullParameter(str2, "value");
    this.label = str;
    this.value = str2;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof TextValueItem)) {
      return false;
    }
    TextValueItem textValueItem = (TextValueItem) obj;
    String str = textValueItem.label;
    String str2 = this.label;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    if (!Checks.areEqual(this.value, textValueItem.value)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // The constructor's null checks let value.hashCode and the label combine run here without a
    // null guard.
    return this.value.hashCode()
        + HashCombiner.combine(this.label, super.hashCode() * 31, 31);
  }
}
