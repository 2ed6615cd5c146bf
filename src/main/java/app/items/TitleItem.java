/*
 * Describes a title row whose text, together with the base type and position, decides equality and
 * hash.
 */
package app.items;

import checks.Checks;

/** Item for [Edge.TITLE] separation, it contains only one field */
public final class TitleItem extends Separation {
  public final String title;

  public TitleItem(int i, String str) {
    super(Edge.TITLE, i);
    this.title = str;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof TitleItem)) {
      return false;
    }
    String str = ((TitleItem) obj).title;
    String str2 = this.title;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // The hash is the title's hash plus the base hash times 31; a null title fails here because
    // the constructor does not check it.
    return this.title.hashCode() + (super.hashCode() * 31);
  }
}
