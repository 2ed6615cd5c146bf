/*
 * Chooses the row layout for each kind of detail item. BASIC and SYMBOLS share one layout;
 * MoreInfoViewHolder tells them apart by type and resizes a different view for each.
 */
package datasheet.ui;

import com.talrerel.osmose.android.duvivier.R;

import kotlin.enums.EnumEntries;

public enum DetailsItemType {
  BASIC(R.layout.fragment_description_details_moreinfo_item_basic),
  SYMBOLS(R.layout.fragment_description_details_moreinfo_item_basic),
  TEXT_ICON(R.layout.fragment_description_details_moreinfo_item_text_icon);

  private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
  private final int viewId;

  DetailsItemType(int viewId) {
    this.viewId = viewId;
  }

  public static EnumEntries getEntries() {
    return entries;
  }

  public final int getViewId() {
    return this.viewId;
  }
}
