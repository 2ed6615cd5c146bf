/*
 * Settings separator row whose kind number takes part in equality and hashing on top of the base
 * Separation's.
 */
package app.items;

/**
 * Settings separator: kind 0 starts a section, kind 1 goes between licence rows.
 */
public final class SeparatorItem extends Separation {
  public final int kind;

  public SeparatorItem(int index, int kind) {
    super(Edge.SEPARATOR, index);
    this.kind = kind;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    return super.equals(obj) && obj instanceof SeparatorItem && this.kind == ((SeparatorItem) obj).kind;
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // Example: base hash 10 and kind 1 give 311.
    return super.hashCode() * 31 + this.kind;
  }
}
