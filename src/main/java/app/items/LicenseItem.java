/*
 * Settings row carrying a licence's raw resource id and covered name; equality needs the base
 * Separation's equality plus a matching type, resource id and name, and the hash mixes those same
 * parts.
 */
package app.items;

/**
 * Settings row of a licence: the name of what it covers and the raw resource that holds its
 * text, shown in the file panel when the row is tapped.
 */
public final class LicenseItem extends Separation {
  public final int rawResId;
  public final String name;

  public LicenseItem(int index, int rawResId, String name) {
    super(Edge.LICENSE, index);
    this.rawResId = rawResId;
    this.name = name;
  }

  @Override // app.items.Separation
  public final boolean equals(Object obj) {
    if (!super.equals(obj) || !(obj instanceof LicenseItem)) {
      return false;
    }
    LicenseItem other = (LicenseItem) obj;
    return this.rawResId == other.rawResId && java.util.Objects.equals(this.name, other.name);
  }

  @Override // app.items.Separation
  public final int hashCode() {
    // Example: base hash 1, rawResId 2 and a null name (hash 0) give 0 + (1*31 + 2)*31 = 1023.
    return java.util.Objects.hashCode(this.name) + ((super.hashCode() * 31) + this.rawResId) * 31;
  }
}
