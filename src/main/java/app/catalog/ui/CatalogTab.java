package app.catalog.ui;

import kotlin.enums.EnumEntries;

public enum CatalogTab {
  CATEGORIES;

  /**
   * Entry list built once from values() and shared by every caller.
   */
  private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
