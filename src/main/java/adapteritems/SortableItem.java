package adapteritems;

import app.android.util.CollectionUtils;

/**
 * The special implementation of a list item which can be sorted in a list.
 */
public abstract class SortableItem extends eu.davidea.flexibleadapter.items.AbstractExpandableItem
    implements ListItem, eu.davidea.flexibleadapter.items.IExpandable {

  public final Comparable value;

  /**
   * Starts visible and not selectable.
   */
  public SortableItem(Comparable value) {
    this.setHidden(false);
    this.expanded = true;
    this.setSelectable(false);
    this.value = value;
  }

  /**
   * Compares by content value.
   */
  @Override
  public int compareTo(ListItem e) {

    return value.compareTo(e.content());
  }

  /**
   * Gets the content value of the {@see ListItem} object.
   */
  @Override
  public final Comparable content() {
    return value;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == null) { return false; }

    // Any object of another type counts as unequal instead of throwing.
    try {
      SortableItem item = (SortableItem) object;

      if (!CollectionUtils.areEqual(value, item.value)) {
        return false;
      }
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  @Override
  public final int hashCode() {
    // Throws NullPointerException if value is null, though equals allows null values.
    return value.hashCode();
  }

  /**
   * Gets the type of the {@see SortableItem} object.
   */
  @Override
  public final ItemType type() {
    return ItemType.OTHER;
  }
}
