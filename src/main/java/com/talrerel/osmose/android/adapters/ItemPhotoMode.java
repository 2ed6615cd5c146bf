package com.talrerel.osmose.android.adapters;

import enums.EntryList;

/**
 * Two display modes for an item, each recording whether it includes a photo; ENTRIES is built once
 * from values() when the enum loads.
 */
public enum ItemPhotoMode {
  SIMPLE(false),
  WITH_PHOTO(true);

  private static final EntryList ENTRIES = com.bumptech.glide.DataHelpers.p(values());
  private final boolean hasPhoto;

  ItemPhotoMode(boolean hasPhoto) {
    this.hasPhoto = hasPhoto;
  }

  public static EntryList getEntries() {
    return ENTRIES;
  }

  public final boolean getHasPhoto() {
    return this.hasPhoto;
  }
}
