package datasheet.ui;

import kotlin.enums.EnumEntries;

/**
 * Whether a datasheet fragment's popup is closed or currently showing the album or the description.
 */
public enum PanelState {
  HIDDEN,
  ALBUM,
  DESCRIPTION;

  private static final EnumEntries entries = com.bumptech.glide.d_2.p(values());

  public static EnumEntries getEntries() {
    return entries;
  }
}
