/*
 * Lists the menu item types. Each carries a base order that drives sorting, so MAIN_MENU, declared
 * last, still sorts first with order 0.
 */
package app.configuration2;

import kotlin.enums.EnumEntries;

import static kotlin.enums.EnumEntriesKt.enumEntries;

public enum MenuType {
  CONFIGURABLE_TARGETS(1),
  CONFIGURATION(2),
  MAIN_MENU(0);

  private static final EnumEntries<MenuType> entries = enumEntries(values());

  /**
   * Used for sorting instead of the ordinal.
   */
  private final int baseOrder;

  private MenuType(int baseOrder) {
    this.baseOrder = baseOrder;
  }

  public static EnumEntries<MenuType> getEntries() {
    return entries;
  }

  public final int getBaseOrder() {
    return baseOrder;
  }
}
