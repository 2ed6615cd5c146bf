package datasheet.ui;

import kotlin.enums.EnumEntries;

/**
 * Whether a datasheet fragment's popup is closed or currently showing the album or the description.
 */
public enum PanelState {
  HIDDEN,
  ALBUM,
  DESCRIPTION;

  private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return entries;
  }
}
