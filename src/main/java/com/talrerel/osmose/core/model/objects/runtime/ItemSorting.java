/*
 * Groups one immutable SortingOrder per kind of catalogue item, filled from a mutable
 * ItemSortingTempData whose fields all start at NAME_ASC, and provides static comparison of
 * Sortable items under a chosen order. Both public compare methods route into compareInternal,
 * which picks the effective order and reads the Sortable's family, name, price or position to
 * match it. A project sorting is also cached statically, read lazily from the model and dropped by
 * invalidateProjectSorting.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.project.ProjectSorting;

import java.io.Serializable;
import java.math.BigDecimal;

import app.android.util.CollectionUtils;

/** Contains each {@link SortingOrder} to use for each kind of item. */
public final class ItemSorting implements Serializable {
  /**
   * Shared by every ItemSorting and every caller; null means not yet read, so the next
   * projectSorting() call fetches it from Model.instance().
   */
  private static ProjectSorting projectSorting;

  /** Project sortings under the names that project comparison reads. */
  public static final ProjectSorting DATE = ProjectSorting.NEWEST_PROJECTS;
  public static final ProjectSorting NAME = ProjectSorting.NAME_ASC;
  public static final ProjectSorting NAME_INVERSED = ProjectSorting.NAME_DESC;
  public static final ProjectSorting PRICE = ProjectSorting.PRICE_LOWEST_FIRST;
  public static final ProjectSorting PRICE_INVERSED = ProjectSorting.PRICE_HIGHEST_FIRST;

  /**
   * Mutable builder: callers change only the orders they need before passing it to the
   * constructor, which reads each field once, so later edits to the data do not reach an
   * ItemSorting already built.
   */
  public static final class ItemSortingTempData {
    public SortingOrder accessories = SortingOrder.NAME_ASC;
    public SortingOrder accessoryCategories = SortingOrder.NAME_ASC;
    public SortingOrder assemblyLocations = SortingOrder.NAME_ASC;
    public SortingOrder assemblyThemes = SortingOrder.NAME_ASC;
    public SortingOrder categories = SortingOrder.NAME_ASC;
    public SortingOrder dressingThemes = SortingOrder.NAME_ASC;
    public SortingOrder furnitures = SortingOrder.NAME_ASC;
    public SortingOrder furnitureVariants = SortingOrder.NAME_ASC;
    public SortingOrder serverCaptures = SortingOrder.NAME_ASC;
    public SortingOrder shades = SortingOrder.NAME_ASC;
    public SortingOrder shadeCategories = SortingOrder.NAME_ASC;
    public SortingOrder tags = SortingOrder.NAME_ASC;
    public SortingOrder videos = SortingOrder.NAME_ASC;
    public SortingOrder zones = SortingOrder.NAME_ASC;
  }

  public final SortingOrder accessories;
  public final SortingOrder accessoryCategories;
  public final SortingOrder assemblyLocations;
  public final SortingOrder assemblyThemes;
  public final SortingOrder categories;
  public final SortingOrder dressingThemes;
  public final SortingOrder furnitures;
  public final SortingOrder furnitureVariants;
  public final SortingOrder serverCaptures;
  public final SortingOrder shades;
  public final SortingOrder shadeCategories;
  public final SortingOrder tags;
  public final SortingOrder videos;
  public final SortingOrder zones;

  public ItemSorting(final ItemSortingTempData data) {
    this.accessories = data.accessories;
    this.accessoryCategories = data.accessoryCategories;
    this.assemblyLocations = data.assemblyLocations;
    this.assemblyThemes = data.assemblyThemes;
    this.categories = data.categories;
    this.dressingThemes = data.dressingThemes;
    this.furnitures = data.furnitures;
    this.furnitureVariants = data.furnitureVariants;
    this.serverCaptures = data.serverCaptures;
    this.shades = data.shades;
    this.shadeCategories = data.shadeCategories;
    this.tags = data.tags;
    this.videos = data.videos;
    this.zones = data.zones;
  }

  public static int compare(
      final Sortable left, final Sortable right, final SortingOrder overrideSorting) {
    // With no second sorting, overrideSorting is used as it is; a null overrideSorting makes the
    // switch throw NullPointerException.
    return ItemSorting.compareInternal(left, right, overrideSorting, null);
  }

  /** The second sorting, unless null or DEFAULT, takes precedence over the first one. */
  private static int compareInternal(
      final Sortable left,
      final Sortable right,
      final SortingOrder overrideSorting,
      final SortingOrder displayPriceMode) {
    final SortingOrder sorting;
    // Example: compare(a, b, NAME_ASC, PRICE_DSC) sorts by descending price, while compare(a, b,
    // NAME_ASC, DEFAULT) falls back to ascending name.
    if (displayPriceMode == null || displayPriceMode.equals(SortingOrder.DEFAULT)) {
      sorting = overrideSorting;
    } else {
      sorting = displayPriceMode;
    }
    // DEFAULT reaching the switch as the effective order has no case and ends in the
    // IllegalArgumentException below.
    switch (sorting) {
      case NAME_ASC:
        return CollectionUtils.compareStrings(left.sortingName(), right.sortingName());
      case NAME_DSC:
        return CollectionUtils.compareStrings(right.sortingName(), left.sortingName());
      case FAMILY_ASC:
        final int familyCmpASC =
            CollectionUtils.compareStrings(left.sortingFamily(), right.sortingFamily());
        // Equal families fall back to name in the same direction, so items of one family stay
        // grouped and alphabetised within it.
        if (familyCmpASC == 0) {
          return CollectionUtils.compareStrings(left.sortingName(), right.sortingName());
        }
        return familyCmpASC;
      case FAMILY_DSC:
        final int familyCmpDSC =
            CollectionUtils.compareStrings(right.sortingFamily(), left.sortingFamily());
        // Descending order swaps both operands here too, so names within a family are also
        // reversed.
        if (familyCmpDSC == 0) {
          return CollectionUtils.compareStrings(right.sortingName(), left.sortingName());
        }
        return familyCmpDSC;
      case PRICE_ASC:
        return CollectionUtils.compareValues(left.sortingPrice(), right.sortingPrice());
      case PRICE_DSC:
        return CollectionUtils.compareValues(right.sortingPrice(), left.sortingPrice());
      // Position has only an ascending form.
      case POSITION:
        return CollectionUtils.compareValues(left.sortingPosition(), right.sortingPosition());
      default:
        throw new IllegalArgumentException("Unsupported sorting : " + sorting);
    }
  }

  /** Drops the cached project sorting so that it is read again from the model. */
  public static void invalidateProjectSorting() {
    ItemSorting.projectSorting = null;
  }

  public static ProjectSorting projectSorting() {
    // Only while the cache is null is the model queried; later calls return the cached value.
    if (projectSorting == null) {
      projectSorting = Model.instance().projectSorting();
    }
    return ItemSorting.projectSorting;
  }

  /** @see #compare(Sortable, Sortable, SortingOrder) */
  public static int compare(
      final Sortable left,
      final Sortable right,
      final SortingOrder leftSorting,
      final SortingOrder rightSorting) {
    // The right-hand sorting overrides the left one unless it is null or DEFAULT, as decided in
    // compareInternal.
    return ItemSorting.compareInternal(left, right, leftSorting, rightSorting);
  }

  public interface Sortable {

    String sortingFamily();

    String sortingName();

    int sortingPosition();

    BigDecimal sortingPrice();
  }
}
