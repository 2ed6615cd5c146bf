/*
 * Describes a subtitle row whose text, together with the base type and position, decides equality
 * and hash.
 */
package app.items;

import checks.Checks;

public final class SubtitleItem extends Separation {
  public final String text;

  public SubtitleItem(int i, String str) {
    super(Edge.SUBTITLE, i);
    this.text = str;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof SubtitleItem)) {
      return false;
    }
    String str = ((SubtitleItem) obj).text;
    String str2 = this.text;
    if (!Checks.areEqual(str2, str)) {
      return false;
    }
    return true;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // hashCode is called on the text, which the constructor does not check, so a null text fails
    // here.
    return this.text.hashCode() + (super.hashCode() * 31);
  }
}
