/*
 * An abstract, serializable theme that is priced and sortable, built from a BaseThemeTempData
 * record and later attached to a Configuration through linkTo. Most price queries go to the linked
 * configuration's theme prices and fall back to zero or null while no configuration is linked,
 * whereas rawPrice returns the stored price. Links added through addLink or addLinks invalidate a
 * cached family, which family() recomputes lazily from the links. Ordering compares class names
 * across subclasses, then ids, then the sorting order the subclass picks from the catalog, with
 * the id breaking ties.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import functions.Function;
import app.android.util.AccentMap;
import app.android.util.CollectionUtils;
import app.android.util.Pair2;

public abstract class BaseTheme<L extends BaseThemeLinks>
    implements Serializable,
        Comparable<BaseTheme<?>>,
        PhotoableSingle,
        Priceable,
        ItemSorting.Sortable {
  /** Theme configuration choice, as is. */
  public final String rawConfigChoice;

  /** Configuration choice, as a set of values. */
  public final Set<String> configChoices;

  private final long id;
  private final String name;
  private final int position;
  private final String reference;
  private final BigDecimal price;
  private final boolean isDefault;
  private final long containerId;
  private final List<L> links = new ArrayList<>();
  /**
   * Starts true so that the first family() call scans the links; every link addition sets it back
   * to true.
   */
  private boolean needFamilyComputation = true;
  private boolean areDocumentsFilled;
  /**
   * Null both before computation and when no link carries a family, so needFamilyComputation, not
   * this value, tells the two cases apart.
   */
  private String cachedFamily;
  /**
   * Null until linkTo is called; every price method except priceForPreparation checks it before
   * use.
   */
  protected Configuration linkedConfig;
  private Photo photo;
  /**
   * When non-null it replaces rawPrice in displayPrice() and therefore also in sortingPrice().
   */
  protected BigDecimal displayPrice;

  /**
   * Filled at most once, from the catalog of the linked configuration, the first time a linked
   * theme needs its order.
   */
  private SortingOrder cachedSorting;

  /**
   * configChoices is derived from rawConfigChoice here and is not stored in the temp data, so
   * fillTempData writes back only the raw string.
   */
  public BaseTheme(BaseThemeTempData data) {
    id = data.id;
    name = data.name;
    position = data.position;
    reference = data.reference;
    price = data.price;
    isDefault = data.isDefault;
    containerId = data.containerId;
    rawConfigChoice = data.configChoice;
    configChoices = AccentMap.toSet(rawConfigChoice);
  }

  /**
   * The cache is only filled once a configuration is linked; while it stays null (unlinked, or the
   * subclass returned null) the lookup is retried on each call and NAME_ASC is used.
   */
  private SortingOrder sortingOrderInternal() {
    if (cachedSorting == null && linkedConfig != null) {
      cachedSorting = sortingOrder(linkedConfig.requireCatalog().sorting());
    }
    return cachedSorting == null ? SortingOrder.NAME_ASC : cachedSorting;
  }

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  /**
   * Clearing the cached family makes the next family() call rescan the links, including the new
   * one.
   */
  public final void addLink(L link) {
    cachedFamily = null;
    needFamilyComputation = true;
    links.add(link);
  }

  public final void addLinks(List<L> links) {
    cachedFamily = null;
    needFamilyComputation = true;
    this.links.addAll(links);
  }

  @Override
  public Catalog catalog() {
    return linkedConfig == null ? null : linkedConfig.catalog();
  }

  /**
   * Links are appended through addLinks, so links already on the target stay and its family cache
   * is invalidated; linkedConfig and displayPrice are not copied.
   */
  public void copyExtraInfoIn(BaseTheme<L> theme) {
    theme.areDocumentsFilled = areDocumentsFilled;
    theme.photo = photo;
    theme.addLinks(links);
  }

  @Override
  public BigDecimal costPrice() {
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal crossedOutPrice() {
    return BigDecimal.ZERO;
  }

  /**
   * With displayPrice null and a stored price of 12, this returns 12; after setDisplayPrice(10) it
   * returns 10 whatever the stored price is.
   */
  public final BigDecimal displayPrice() {
    return hasOverridenDisplayPrice() ? displayPrice : rawPrice(true);
  }

  public long dressingId() {
    return containerId;
  }

  @Override
  public BigDecimal ecomobilier() {
    return BigDecimal.ZERO;
  }

  @Override
  public String ecomobilierCode() {
    return null;
  }

  @Override
  public BigDecimal ecotax() {
    return BigDecimal.ZERO;
  }

  @Override
  public String ecotaxAsString() {
    return null;
  }

  /**
   * Requires the exact same runtime class, so two different subclasses with the same id are never
   * equal.
   */
  @Override
  public boolean equals(final Object o) {
    return o != null && o.getClass() == this.getClass() && ((BaseTheme<?>) o).id() == this.id();
  }

  /**
   * The family is taken from the first link, in insertion order, whose itemFamily is non-null, and
   * it is kept until a link is added.
   */
  public final String family() {
    if (needFamilyComputation) {
      cachedFamily = null;
      for (L link : links) {
        if (link.itemFamily() != null) {
          cachedFamily = link.itemFamily();
          break;
        }
      }
      needFamilyComputation = false;
    }
    return cachedFamily;
  }

  /**
   * Reverses the constructor, so a copy can be rebuilt from the filled record.
   */
  public final void fillTempData(BaseThemeTempData data) {
    data.id = id;
    data.name = name;
    data.reference = reference;
    data.price = price;
    data.isDefault = isDefault;
    data.containerId = containerId;
    data.position = position;
    data.configChoice = rawConfigChoice;
  }

  /**
   * setDisplayPrice(null) removes the override again.
   */
  public final boolean hasOverridenDisplayPrice() {
    return displayPrice != null;
  }

  @Override
  public boolean hasCrossedOutPrice() {
    return false;
  }

  @Override
  public boolean hasPromoPrice() {
    return false;
  }

  @Override
  public int hashCode() {
    // Truncates the long id to an int; this stays consistent with equals because equal themes
    // share the same id.
    return (int) id();
  }

  public long id() {
    return id;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public final void linkTo(Configuration config) {
    linkedConfig = config;
  }

  public final List<L> links() {
    return links;
  }

  public String name() {
    return name;
  }

  @Override
  public OptionManager optionManager() {
    return null;
  }

  @Override
  public Photo photo() {
    return photo;
  }

  @Override
  public final BigDecimal price() {
    // Returns zero while unlinked; otherwise the configuration's theme prices decide the value.
    return linkedConfig == null ? BigDecimal.ZERO : linkedConfig.prices().themes().price(this);
  }

  @Override
  public String priceAsString() {
    return linkedConfig == null ? null : linkedConfig.prices().themes().priceAsString(this);
  }

  public String priceAsStringForList() {
    return linkedConfig == null
        ? null
        : linkedConfig.prices().themes().priceAsStringForList(this);
  }

  public BigDecimal priceForList() {
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().themes().priceForList(this);
  }

  /**
   * Requires linkTo to have been called first, because linkedConfig is dereferenced without a null
   * check.
   */
  public BigDecimal priceForPreparation() {
    return linkedConfig.prices().themes().priceForPreparation(this);
  }

  @Override
  public List<Priceable> priceablesForComputations() {
    // Builds a new single-element list on each call, holding only this theme.
    final List<Priceable> out = new ArrayList<>();
    out.add(this);
    return out;
  }

  @Override
  public Pair2<Date, Date> promoValidityDates() {
    return new Pair2<>(null, null);
  }

  @Override
  public BigDecimal rawPrice(boolean ati) {
    // The ati flag is ignored, and the result is the stored price, which may be null.
    return price;
  }

  public String reference() {
    return reference;
  }

  public abstract SortingOrder sortingOrder(ItemSorting sorting);

  public BigDecimal getDisplayPrice() {
    return displayPrice;
  }

  public void setDisplayPrice(final BigDecimal displayPrice) {
    this.displayPrice = displayPrice;
  }

  @Override
  public void setDocumentsFilled() {
    areDocumentsFilled = true;
  }

  @Override
  public void setPhoto(Photo photo) {
    this.photo = photo;
  }

  @Override
  public String sortingFamily() {
    // Maps a null family to "" so that sorting always receives a non-null string.
    return family() == null ? "" : family();
  }

  @Override
  public String sortingName() {
    return name;
  }

  @Override
  public int sortingPosition() {
    return position;
  }

  @Override
  public BigDecimal sortingPrice() {
    return displayPrice();
  }

  @Override
  public BigDecimal startingEcomobilier() {
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal startingEcotax() {
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal startingPrice() {
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal startingPromoPrice() {
    return BigDecimal.ZERO;
  }

  public final String subtitle() {
    return family();
  }

  public abstract ConfigurationPartType associatedPartType();

  public abstract BaseTheme<L> copy();

  @Override
  public String toString() {
    return name;
  }

  public final boolean useThemePrice() {
    // True exactly when the stored price is non-null, since rawPrice ignores its flag.
    return rawPrice(true) != null;
  }

  public BigDecimal vat() {
    // linkedConfig and catalog() are both null for an unlinked theme and are passed through as
    // they are.
    return ConfigurationPrices.vat(null, linkedConfig, null, catalog());
  }

  @Override
  public BigDecimal vatIfConsistent() {
    return vat();
  }

  @Override
  public <RETURN> RETURN withPriceDisplayMode(
      TaxMode taxMode,
      PriceDisplayMode priceDisplayMode,
      PriceDisplayMode priceDisplayModeAfterPromo,
      UserPriceChoice userPriceChoice,
      PromoPriceEnabling promoPriceEnabling,
      Function<Priceable, RETURN> continuation) {
    // When linked, the configuration applies the display modes around the continuation; when
    // unlinked, the continuation runs on this theme with no mode applied.
    if (linkedConfig != null) {
      return linkedConfig
          .prices()
          .withPriceDisplayMode(
              taxMode,
              priceDisplayMode,
              priceDisplayModeAfterPromo,
              userPriceChoice,
              promoPriceEnabling,
              this,
              continuation);
    } else {
      return continuation.call(this);
    }
  }

  @Override
  public int compareTo(final BaseTheme base) {
    // Themes of different subclasses are ordered by class name, so a mixed collection still gets a
    // stable order.
    if (base.getClass() != this.getClass()) {
      return this.getClass().getName().compareTo(base.getClass().getName());
    }
    final int idComparison = CollectionUtils.compare(id, base.id);
    // Only this theme's link is checked; an unlinked theme falls back to pure id order.
    if (idComparison == 0 || linkedConfig == null) {
      return idComparison;
    }
    final int sortingComparison = ItemSorting.compare(this, base, sortingOrderInternal());
    // A tie in the sorting falls back to the id, so two themes with different ids never compare as
    // 0, which matches equals.
    return sortingComparison != 0 ? sortingComparison : idComparison;
  }

  /**
   * A mutable transfer record in which name and reference default to "" while price and
   * configChoice default to null.
   */
  public static abstract class BaseThemeTempData {
    public long id;
    public String name = "";
    public String reference = "";
    public BigDecimal price;

    public boolean isDefault;
    public long containerId;
    public int position;
    public String configChoice;
  }
}
