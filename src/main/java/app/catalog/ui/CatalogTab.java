/*
 * A one-value tab enum whose entries list is built once and shared.
 */
package app.catalog.ui;

import kotlin.enums.EnumEntries;

public enum CatalogTab {
  CATEGORIES;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
