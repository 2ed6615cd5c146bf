/*
 * Pairs a description tab with its position; ordering uses the position alone, while equality and
 * hashing use both the tab and the position.
 */
package com.talrerel.osmose.android.adapters;

import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs;

import java.io.Serializable;

import app.android.util.CollectionUtils;
import checks.Checks;

public final class DescriptionTabItem implements Comparable<DescriptionTabItem>, Serializable {
  public final int position;
  public final FurnitureDescTabs tab;

  public DescriptionTabItem(
      FurnitureDescTabs furnitureDescTabs,
      int position) {
    Checks.checkParameter(furnitureDescTabs, "type");
    this.tab = furnitureDescTabs;
    this.position = position;
  }

  @Override
  public int compareTo(DescriptionTabItem descriptionTabItem) {
    Checks.checkParameter(descriptionTabItem, "other");
    // Items at the same position compare as 0 even for different tabs, so a sorted set would keep
    // only one of them.
    return Checks.compare(this.position, descriptionTabItem.position);
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof DescriptionTabItem)) {
      return false;
    }
    DescriptionTabItem descriptionTabItem = (DescriptionTabItem) obj;
    if (!CollectionUtils.areEqual(this.tab, descriptionTabItem.tab)) {
      return false;
    }
    return CollectionUtils.areEqual(this.position, descriptionTabItem.position);
  }

  public final int hashCode() {
    // Combines the tab, then the position: the same two fields that equals compares.
    return CollectionUtils.hashCombine(CollectionUtils.hashCombine(0, this.tab), this.position);
  }
}
