/*
 * The four kinds of navigation content, each flagged with whether it displays search results; the
 * flag is true for SPRINGBOARD_ITEMS and ITEMS only.
 */
package app.filter;

import kotlin.enums.EnumEntries;

public enum NavigationContentType {
  SPRINGBOARD_ITEMS(true),

  CATEGORIES_OF_SECTION(false),

  ITEMS(true),

  CONFIGURABLE_TARGETS(false);

  private final boolean displaysSearchResults;

  NavigationContentType(final boolean z) {
    this.displaysSearchResults = z;
  }

  public final boolean displaysSearchResults() {
    return this.displaysSearchResults;
  }

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
