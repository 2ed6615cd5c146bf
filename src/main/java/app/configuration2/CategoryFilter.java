/*
 * Enumerates category filters, each with an explicit order number (ALL 0 through SHADES 3), and
 * exposes them as a Kotlin entries list built from values().
 */
package app.configuration2;

import kotlin.enums.EnumEntries;

import static kotlin.enums.EnumEntriesKt.enumEntries;

public enum CategoryFilter {
  ALL(0),
  MODULES(1),
  ACCESSORIES(2),
  SHADES(3);

  private static final EnumEntries<CategoryFilter> entries = enumEntries(values());

  /**
   * Stored separately from the ordinal, so reordering constants does not change it.
   */
  private final int order;

  private CategoryFilter(int order) {
    this.order = order;
  }

  public static EnumEntries<CategoryFilter> getEntries() {
    return entries;
  }

  public final int getOrder() {
    return order;
  }
}
