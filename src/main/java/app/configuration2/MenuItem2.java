/*
 * Base for menu entries, which sort first by their type's base order and then by subclass rules.
 * Equality and hashing are fixed here: the type must match, then the subclass compares content.
 * Subclasses must keep getContentHashCode equal for items that hasSameContent treats as equal, or
 * hash-based collections break.
 */
package app.configuration2;

import app.android.util.CollectionUtils;
import checks.Checks;

public abstract class MenuItem2 implements Comparable<MenuItem2> {
  public final MenuType type;
  public boolean checked;
  /**
   * Set true by the constructor; checked starts false.
   */
  public boolean enabled;

  public MenuItem2(MenuType type) {
    Checks.checkParameterNotNull(type, "type");
    this.type = type;
    this.enabled = true;
  }

  // Items of different types are ordered by their type's base order.
  @Override
  public int compareTo(MenuItem2 other) {
    Checks.checkParameterNotNull(other, "other");
    MenuType otherType = other.type;
    // With MAIN_MENU at 0 and CONFIGURATION at 2, a main-menu item sorts first.
    return this.type == otherType ? compareWithinType(other) : Checks.compare(this.type.getBaseOrder(), otherType.getBaseOrder());
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof MenuItem2)) {
      return false;
    }
    MenuItem2 menuItem2 = (MenuItem2) other;
    MenuType otherType = menuItem2.type;
    if (this.type != otherType) {
      return false;
    }
    // Only reached when both types match, so subclasses may assume a same-type argument.
    return hasSameContent(menuItem2);
  }

  @Override
  public final int hashCode() {
    // Mixes the type hash with the content hash, so equal items hash equally.
    return CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.type), getContentHashCode());
  }

  public abstract int compareWithinType(MenuItem2 other);

  public abstract boolean hasSameContent(MenuItem2 other);

  public abstract Integer getIconRes();

  public abstract String getSubtitle();

  public abstract int getContentHashCode();
}
