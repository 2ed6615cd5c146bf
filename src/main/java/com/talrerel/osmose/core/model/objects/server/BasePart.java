/*
 * Abstract base for catalog parts such as shades and accessories, built from a mutable
 * PartTempData carrier. It pairs fixed catalog values with runtime state: a linked Configuration,
 * an OptionManager, photos, documents, categories, tags and option item ids. Raw values such as
 * name, reference and prices go through the option manager's selected option. Most price, catalog
 * and theme queries delegate to the linked configuration and return zero or null until linkTo is
 * called. fillTempData writes the construction values back so another instance can be built, and
 * copyExtraInfoIn carries the runtime state across to it.
 */
package com.talrerel.osmose.core.model.objects.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.accessories.AccessoryMirrorAxis;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.interfaces.ReferencePatternable;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.interfaces.parts.FurniturePart;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;
import com.talrerel.osmose.core.model.objects.runtime.ThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;
import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternChecker;
import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternManager;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import functions.Function;
import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import text.StringUtils;

public abstract class BasePart<
        PART extends BasePart<PART, CATEGORY>, CATEGORY extends PartCategory<CATEGORY>>
    implements Serializable,
        FurniturePart,
        Optionable,
        Priceable,
        ReferencePatternable,
        ItemSorting.Sortable,
        Taggable<ServerTag> {
  /**
   * Orders parts by the level of their relationship's location, using CollectionUtils.compare;
   * sortByLevel sorts with it.
   */
  private static final Comparator<BasePart<?, ?>> LEVEL_COMPARATOR =
      (o1, o2) -> compareLevels(o1, o2);

  private final long id;
  private final String name;
  private final String externalName;
  private final String mirroredName;
  private final int position;
  private final String description;
  /**
   * Kept verbatim so fillTempData can hand the unparsed text back; the parsed, sorted form is held
   * in categories.
   */
  private final String categoriesAsString;
  @NonNull private final List<String> categories;
  private final BigDecimal price;
  private final BigDecimal ecotax;
  private final BigDecimal vat;
  private final String ecomobilierCode;
  private final BigDecimal ecomobilier;
  private final BigDecimal costPrice;
  private final Catalog catalog;
  private final String reference;
  private final String mirroredReference;
  private final String internalReference;
  private final String referencePattern;
  /**
   * Null exactly when referencePattern is null, which is how hasReferencePattern and the pattern
   * branch of reference decide.
   */
  private final ReferencePatternManager referencePatternManager;
  /**
   * Parsed from rawConfigChoice; matches treats two parts that share any of these values as
   * matching even when their ids differ.
   */
  @SuppressWarnings("WeakerAccess")
  @NonNull
  public final Set<String> configChoices;

  @SuppressWarnings("WeakerAccess")
  public final String rawConfigChoice;

  private final String family;
  private final String subFamily;
  private final PartInstance relationship;
  /**
   * Computed in the constructor and recomputed lazily by getFileableInfo whenever it is null.
   */
  @Nullable protected Pair2 fileableInfo;

  protected final Long typeId;
  public final boolean isBusinessItem;
  private final boolean isVisibleInRecap;
  @NonNull private final List<Document> models = new ArrayList<>();
  @NonNull private final Set<CATEGORY> partCategories = new HashSet<>();
  @NonNull private final Collection<ServerTag> tags = new HashSet<>();
  public boolean hidePricesInLists;
  /**
   * Bound to this part; its selected option can override the name, reference, prices, ecotax,
   * ecomobilier and cost price.
   */
  @NonNull private final OptionManager option = new OptionManager(this);
  /**
   * Set by linkTo. While it is null, the price getters return zero or null and the parent lookups
   * return null.
   */
  @Nullable private Configuration linkedConfig;
  /**
   * Filled lazily from the linked catalog's sorting and reset by linkTo, so it never outlives the
   * configuration it came from.
   */
  @Nullable private SortingOrder cachedSorting;
  /**
   * photoWithMirroredUrl caches the flipped copy built by photo(); setPhoto clears it so it is
   * rebuilt from the new photo.
   */
  @Nullable private Photo photo, photoWithMirroredUrl;
  private boolean areDocumentsFilled;
  /**
   * Stays null until the first addOptionItemId call, and optionItemIds() returns it as is, so
   * callers may receive null.
   */
  @Nullable private Set<Long> optionItemIds;

  /**
   * Copies every value from data and derives the parsed categories, the config choice set and the
   * optional pattern manager; runtime state starts empty.
   */
  public BasePart(final PartTempData data) {
    id = data.id;
    name = data.name;
    externalName = data.externalName;
    mirroredName = data.mirroredName;
    position = data.position;
    description = data.description;
    categoriesAsString = data.categoriesAsString;
    categories = categoriesAsList(categoriesAsString);
    price = data.price;
    ecotax = data.ecotax;
    vat = data.vat;
    ecomobilierCode = data.ecomobilierCode;
    ecomobilier = data.ecomobilier;
    costPrice = data.costPrice;
    catalog = data.catalog;
    reference = data.reference;
    mirroredReference = data.mirroredReference;
    internalReference = data.internalReference;
    referencePattern = data.referencePattern;
    referencePatternManager =
        referencePattern == null ? null : new ReferencePatternManager(this, referencePattern);
    rawConfigChoice = data.configChoice;
    configChoices = StringUtils.splitToSet(rawConfigChoice);
    family = data.family;
    subFamily = data.subFamily;
    relationship = data.relationship;
    fileableInfo = getFileableInfoInternal();
    typeId = data.typeId;
    isBusinessItem = data.isBusinessItem;
    isVisibleInRecap = data.isVisibleInRecap;
  }

  /**
   * Public entry point to the same level ordering used by LEVEL_COMPARATOR; both parts need a
   * non-null relationship.
   */
  public static int compareByLevel(final BasePart part1, final BasePart part2) {
    return compareLevels(part1, part2);
  }

  @SuppressWarnings("unchecked")
  private static int compareLevels(final BasePart part1, final BasePart part2) {
    return CollectionUtils.compare(
        part1.relationship().location().level, part2.relationship().location().level);
  }

  /**
   * Splits on ';', passes each piece to StringUtils.splitToSet, collects all items into one list
   * and sorts it; null input yields an empty list. The result is a list, so an item yielded by two
   * pieces appears twice.
   */
  public static List<String> categoriesAsList(@Nullable final String categoriesAsString) {
    final List<String> categories = new ArrayList<>();
    if (categoriesAsString != null) {
      for (final String category : categoriesAsString.split(";")) {
        categories.addAll(StringUtils.splitToSet(category));
      }
    }
    Collections.sort(categories);
    return categories;
  }

  /**
   * Adds the category, then follows parent links until one is null. Items are added from child to
   * root, which gives a Set the whole ancestry and gives a List a leaf-first path.
   */
  private void addPartCategoryParent(
      final Collection<CATEGORY> parentCategories, final CATEGORY partCategory) {
    parentCategories.add(partCategory);
    if (partCategory.parent != null) {
      addPartCategoryParent(parentCategories, partCategory.parent);
    }
  }

  /**
   * Returns null while unlinked so the parent lookups never reach a missing configuration;
   * otherwise returns the location's parentId, which may itself be null.
   */
  @Nullable
  private Long parentIdWithConfig() {
    return configuration() == null ? null : relationship.location().parentId;
  }

  /**
   * Sorts the given list in place by location level.
   */
  public static void sortByLevel(final List<? extends BasePart<?, ?>> parts) {
    Collections.sort(parts, LEVEL_COMPARATOR);
  }

  @NonNull
  @SuppressWarnings("unused")
  public abstract SortingOrder sortingOrder(ItemSorting sorting);

  /**
   * Only a linked part computes and caches an order; an unlinked part gets NAME_ASC each time, and
   * nothing is cached for it.
   */
  @NonNull
  private SortingOrder sortingOrderInternal() {
    if (cachedSorting == null && linkedConfig != null) {
      cachedSorting = sortingOrder(linkedConfig.requireCatalog().sorting());
    }
    return cachedSorting != null ? cachedSorting : SortingOrder.NAME_ASC;
  }

  /**
   * Allows subclasses to add RUNTIME information to the hashcode that their VO counterpart might
   * not have.
   *
   * @return The computed hashcode
   */
  public int hashCodeInternal() {
    // Returning 0 adds nothing to hashCode. A subclass that makes compareRuntimeInfo report a
    // difference should make this value differ as well, so that equal parts still hash alike.
    return 0;
  }

  /**
   * Different part types never match. Parts sharing at least one config choice match; for example
   * {A,B} and {B,C} match even with different ids. Otherwise they match only when the ids are
   * equal.
   */
  public final boolean matches(final BasePart<?, ?> itemToCompare) {
    if (itemToCompare.partType() != partType()) {
      return false;
    } else if (itemToCompare.configChoices != null && configChoices != null) {
      if (CollectionUtils.intersects(itemToCompare.configChoices, configChoices)) {
        return true;
      }
    }
    return itemToCompare.id == id;
  }

  /**
   * Allows subclasses to add RUNTIME information to the equality check that their VO counterpart
   * would not take into account.
   *
   * @param basePart The item to compare.
   * @return A positive, zero or negative integer as this object is greater than, equal to, or less
   *     than the specified object.
   */
  public abstract int compareRuntimeInfo(BasePart<?, ?> basePart);

  @Override
  public void addOptionItemId(final long optionItemId) {
    // Created on first use, so a part without option items keeps a null set.
    if (optionItemIds == null) {
      optionItemIds = new HashSet<>();
    }
    optionItemIds.add(optionItemId);
  }

  /**
   * Uses this part's own relationship; the two-argument overload lets a copy be placed under
   * another relationship.
   */
  public final void fillTempData(final PartTempData data) {
    fillTempData(data, relationship);
  }

  /**
   * Writes back exactly the values the constructor reads. Runtime state such as photos, documents,
   * options, categories, tags and the linked configuration is left to copyExtraInfoIn.
   */
  public final void fillTempData(final PartTempData data, final PartInstance relationship) {
    data.id = id;
    data.typeId = typeId;
    data.name = name;
    data.externalName = externalName;
    data.mirroredName = mirroredName;
    data.description = description;
    data.categoriesAsString = categoriesAsString;
    data.price = price;
    data.ecotax = ecotax;
    data.vat = vat;
    data.ecomobilierCode = ecomobilierCode;
    data.ecomobilier = ecomobilier;
    data.costPrice = costPrice;
    data.catalog = catalog;
    data.reference = reference;
    data.mirroredReference = mirroredReference;
    data.internalReference = internalReference;
    data.referencePattern = referencePattern;
    data.configChoice = rawConfigChoice;
    data.family = family;
    data.subFamily = subFamily;
    data.relationship = relationship;
    data.isBusinessItem = isBusinessItem;
    data.isVisibleInRecap = isVisibleInRecap;
    data.position = position;
  }

  public abstract PART copyWithoutRuntimeInfo(PartInstance relationship);

  /**
   * <strong>Give subclasses the opportunity to attach their specific runtime info Pairs too.</strong>
   *
   * @return The File info corresponding to this Fileable
   */
  @SuppressWarnings("unchecked")
  public abstract Pair2 getFileableInfoInternal();

  public abstract boolean isDisplayedInRecapInternal();

  /**
   * The reason this method is needed is business rule : if an accessory is not overridable, then it
   * needs a price to be visible but if it is overridable it will be shown anyway.
   *
   * @return Whether this item must be visible in Recaps (and other lists) even if it has a null
   *     price.
   */
  public abstract boolean isDisplayedInRecapIfNotOverridable();

  /**
   * @return Whether we should flip horizontally the part photo
   */
  public abstract boolean isPhotoMirrorNeeded();

  /**
   * Models are replaced, while partCategories and tags are added to whatever the target already
   * holds. Photos are shared by reference and optionItemIds is copied into a new set (or kept
   * null). The linked configuration and cached sorting are not copied.
   */
  public void copyExtraInfoIn(final BasePart<PART, CATEGORY> part) {
    part.areDocumentsFilled = areDocumentsFilled;
    part.models.clear();
    part.models.addAll(models);
    part.photo = photo;
    part.photoWithMirroredUrl = photoWithMirroredUrl;
    if (optionItemIds == null) {
      part.optionItemIds = null;
    } else {
      part.optionItemIds = new HashSet<>(optionItemIds);
    }
    option.copyIn(part.option);
    part.hidePricesInLists = hidePricesInLists;
    part.partCategories.addAll(partCategories);
    part.tags.addAll(tags);
  }

  @NonNull
  public abstract PART copy();

  @NonNull
  @Override
  public final Pair2 getFileableInfo() {
    // Lazy fallback for the case where the constructor produced null.
    if (fileableInfo == null) {
      fileableInfo = getFileableInfoInternal();
    }
    return fileableInfo;
  }

  @Override
  public void setPhoto(final Photo photo) {
    // Dropping the flipped copy makes photo() rebuild it from the new URL the next time mirroring
    // applies.
    this.photo = photo;
    photoWithMirroredUrl = null;
  }

  @Override
  public int sortingPosition() {
    return position;
  }

  @Override
  public BigDecimal sortingPrice() {
    // Zero while unlinked; otherwise the configuration's part price for this item, so sorting by
    // price follows option choices.
    final Configuration configuration = configuration();
    return configuration == null
        ? BigDecimal.ZERO
        : configuration.prices().parts().price((Priceable) this);
  }

  @Override
  @NonNull
  public String sortingName() {
    return name();
  }

  @SuppressWarnings("WeakerAccess")
  public final String family() {
    return family;
  }

  @SuppressWarnings("WeakerAccess")
  public final String subFamily() {
    return subFamily;
  }

  @Override
  @NonNull
  public String sortingFamily() {
    // An empty string stands in for a null family, so sorting never compares against null.
    return family == null ? "" : family;
  }

  @NonNull
  @Override
  public final Collection<ServerTag> tags() {
    return tags;
  }

  /**
   * Every assigned category plus all of its ancestors; because the result is a set, shared
   * ancestors appear once. No categories yields an empty set, not null.
   */
  @Nullable
  public final Set<CATEGORY> partCategoriesWithAllParents() {
    final HashSet<CATEGORY> partCategoriesWithAllParents = new HashSet<>();
    for (final CATEGORY current : partCategories) {
      addPartCategoryParent(partCategoriesWithAllParents, current);
    }
    return partCategoriesWithAllParents;
  }

  /**
   * One path per assigned category, ordered root first because addPartCategoryParent collects from
   * leaf to root and the inner loop reverses it. For example, "Oak" whose parent is "Wood" gives
   * ["Wood", "Oak"].
   */
  @Nullable
  public final List<List<String>> partCategoriesPaths() {
    if (partCategories.isEmpty()) return Collections.emptyList();

    final List<List<String>> result = new ArrayList<>(partCategories.size());
    for (final CATEGORY current : partCategories) {
      final List<CATEGORY> push = new ArrayList<>();
      addPartCategoryParent(push, current);
      final ArrayList<String> strings = new ArrayList<>(push.size());
      for (int i = push.size() - 1; i >= 0; --i) strings.add(push.get(i).name);
      result.add(strings);
    }
    return result;
  }

  @NonNull
  public final Set<CATEGORY> partCategories() {
    return partCategories;
  }

  /**
   * @return Whether this part is mirrored along one of the given axes.
   */
  @SuppressWarnings("unused")
  @Override
  public boolean isMirrored(final AccessoryMirrorAxis... axes) {
    // The base answer is false, which makes name() and reference() use the non-mirrored values
    // unless a subclass overrides this.
    return false;
  }

  public abstract Modifiable.ModifiableType modifiableType();

  @NonNull
  @Override
  public String ecomobilierCode() {
    // The selected option receives the part's own code and decides the final value; the three raw
    // getters below follow the same pattern.
    return option.selected().ecomobilierCode(ecomobilierCode);
  }

  public BigDecimal rawEcotax() {
    return optionManager().selected().ecotax(ecotax);
  }

  public BigDecimal rawEcomobilier() {
    return optionManager().selected().ecomobilier(ecomobilier);
  }

  public BigDecimal rawCostPrice() {
    return optionManager().selected().costPrice(costPrice);
  }

  /**
   * A part with its own price is always priced. Without one, it counts only when options offer
   * candidates and the computed price is non-zero, so an unlinked part without its own price is
   * never priced.
   */
  public boolean hasPrice() {
    return (price != null || option.hasCandidates())
        && (price != null || price().compareTo(BigDecimal.ZERO) != 0);
  }

  @Override
  public Configuration configuration() {
    return linkedConfig;
  }

  @Nullable
  public String externalName() {
    // Falls back to the internal name when no external name is set.
    return externalName != null ? externalName : name;
  }

  @Override
  @Nullable
  public Pair2 promoValidityDates() {
    return option.currentPromoValidityDates();
  }

  @NonNull
  @Override
  public Set<Optionable> optionablesInConfig() {
    // An empty set while unlinked, so callers can iterate without a null check.
    return linkedConfig != null ? linkedConfig.currentOptionables() : Collections.emptySet();
  }

  @Override
  public ConfigurationPartType optionableType() {
    return partType();
  }

  @Override
  public Modifiable parentModifiable() {
    final Long parentId = parentIdWithConfig();
    if (parentId == null) {
      return null;
    }
    // Resolves the parent by instance id in the linked configuration.
    return configuration().modifiableForInstanceId(parentId, false);
  }

  @Override
  public Optionable parentOptionable() {
    final Long parentId = parentIdWithConfig();
    if (parentId == null) {
      return null;
    }
    // -1 designates the furniture itself
    if (parentId == -1L) {
      return configuration().furniture();
    }
    return configuration().accessoryForInstanceId(parentId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <TARGET extends BaseTarget> TARGET parentTarget() {
    final Modifiable modifiable = parentModifiable();
    if (modifiable == null) {
      return null;
    }
    return (TARGET)
        modifiable.targets(modifiableType()).get(relationship.compatibility().targetId);
  }

  @Override
  public String name() {
    // The mirrored name is used only when one exists and the part is mirrored on any axis; the
    // selected option may then alter either choice.
    final String name = (mirroredName != null && isMirrored(AccessoryMirrorAxis.values()))
        ? mirroredName
        : this.name;
    return option.selected().name(name);
  }

  /**
   * A pattern, when requested and present, wins and ignores withOption and useMirrored. Otherwise
   * the mirrored reference is taken if requested, available and mirrored, and the selected option
   * is applied only when withOption is set.
   */
  private String reference(
      final boolean withOption,
      final boolean useMirrored,
      final boolean withPattern,
      final ReferencePatternChecker referenceChecker) {
    if (withPattern && referencePatternManager != null) {
      return referencePatternManager.reference(referenceChecker);
    }
    final String mirroredReference =
        useMirrored && this.mirroredReference != null && isMirrored(AccessoryMirrorAxis.values())
            ? this.mirroredReference
            : reference;
    return withOption ? option.selected().reference(mirroredReference) : mirroredReference;
  }

  @Override
  public String reference() {
    // The fullest form: option applied, mirroring allowed and pattern used, with no checker.
    return reference(true, true, true);
  }

  @Override
  public String reference(
      final boolean withOption, final boolean useMirrored, final boolean withPattern) {
    return reference(withOption, useMirrored, withPattern, null);
  }

  @Override
  public String reference(final boolean withPattern, final ReferencePatternChecker referenceChecker) {
    return reference(true, true, withPattern, referenceChecker);
  }

  @Override
  public String internalReference() {
    return internalReference;
  }

  @Override
  public Catalog catalog() {
    return linkedConfig == null ? null : linkedConfig.catalog();
  }

  @Override
  public long catalogId() {
    // Reads the catalog given at construction, so unlike catalog() it does not depend on linkTo;
    // it needs that catalog to be non-null.
    return catalog.getId();
  }

  @Override
  public ThemeInstance themeInstance() {
    return linkedConfig == null ? null : linkedConfig.themeInstance();
  }

  @Override
  @NonNull
  public final List<String> categories() {
    return categories;
  }

  @Override
  public String categoriesAsString() {
    return categoriesAsString;
  }

  @Nullable
  @Override
  public FurnitureVariant furnitureVariant() {
    return linkedConfig == null ? null : linkedConfig.furniture().currentVariant();
  }

  @Override
  public Furniture linkedFurniture() {
    return linkedConfig == null ? null : linkedConfig.furniture();
  }

  @Override
  public ParametricInformation parametricInformation() {
    return linkedConfig == null || !linkedConfig.hasParametricInformation()
        ? null
        : linkedConfig.parametricInformation();
  }

  @Override
  public PartInstance relationship() {
    return relationship;
  }

  @Override
  @NonNull
  public List<Document> models() {
    return models;
  }

  @SuppressWarnings("WeakerAccess")
  public String getRawName() {
    return name;
  }

  public String getRawMirrorName() {
    return mirroredName;
  }

  @SuppressWarnings("WeakerAccess")
  public String getRawReference() {
    return reference;
  }

  @SuppressWarnings("WeakerAccess")
  public String getRawMirroredReference() {
    return mirroredReference;
  }

  @SuppressWarnings("WeakerAccess")
  public String getRawReferencePattern() {
    return referencePattern;
  }

  @Override
  @NonNull
  public List<Document> models(final String key) {
    return Document.documentsFor(models, key);
  }

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  @Override
  public void setDocumentsFilled() {
    this.areDocumentsFilled = true;
  }

  public BigDecimal vat() {
    // Passes the raw vat together with the link, option manager and linked catalog to
    // ConfigurationPrices, which settles the final rate.
    return ConfigurationPrices.vat(vat, linkedConfig, option, catalog());
  }

  @Override
  public BigDecimal vatIfConsistent() {
    return vat();
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals checks: id, relationship and the subclass runtime value.
    int result = 0;
    result = CollectionUtils.hash(result, id);
    result = CollectionUtils.hash(result, relationship);
    result = CollectionUtils.hash(result, hashCodeInternal());
    return result;
  }

  @Override
  public boolean equals(@Nullable final Object object) {
    // Equal parts need the same id, equal relationships and a zero compareRuntimeInfo; part type
    // and config choices are ignored here, unlike in matches.
    if (!(object instanceof BasePart)) return false;
    if (object == this) return true;
    final BasePart<?, ?> optionable = (BasePart<?, ?>) object;
    if (optionable.id != id) return false;
    if (!CollectionUtils.equal(optionable.relationship, relationship)) return false;
    return compareRuntimeInfo(optionable) == 0;
  }

  @Override
  public long id() {
    return id;
  }

  /**
   * @return The shades attached to this item when it is an accessory, or an empty list.
   */
  @Override
  public List<Shade> shadesOnItem() {
    // Only accessories carry shades, found by their relationship instance id in the
    // configuration's map; a missing entry or any other type yields an empty list.
    if (linkedConfig == null) return Collections.emptyList();

    final List<Shade> out;
    switch (partType()) {
      case accessory:
        out = linkedConfig.shadesByParentId().get(relationship.id());
        break;
      default:
        out = null;
        break;
    }
    return out == null ? Collections.emptyList() : out;
  }

  @Nullable
  @Override
  public String subtitle() {
    // Only shades have subtitles. The family wins when both display flags are set; a reference is
    // shown only when its flag is set and the reference is non-empty.
    switch (partType()) {
      case shade:
        if (ModelConfiguration.areShadeFamilyDisplayedInChoosers) return family();
        else if (ModelConfiguration.areShadeReferenceDisplayedInChoosers) {
          final String reference = reference();
          return reference.isEmpty() ? null : reference;
        }
        return null;
      default:
        return null;
    }
  }

  /**
   * @return The name of the first part category followed by a dash, then the {@link #name()}
   */
  @Override
  public String nameWithCategories() {
    // partCategories is a HashSet, so the category shown is whichever one its iterator yields
    // first.
    StringBuilder sb = new StringBuilder(20);
    if (!partCategories.isEmpty()) {
      sb.append(partCategories.iterator().next().name).append(" - ");
    }
    sb.append(name());
    return sb.toString();
  }

  @Override
  public void linkTo(final Configuration configuration) {
    // Clearing the cache makes the sorting order be recomputed from the new configuration's
    // catalog.
    this.linkedConfig = configuration;
    cachedSorting = null;
  }

  @SuppressWarnings("WeakerAccess")
  @Override
  public Photo photo() {
    // A flipped photo is used only when the global flag is set, a photo exists and the subclass
    // asks for mirroring. "a.jpg" becomes "a.jpg?flip=h" and "a.jpg?w=2" becomes
    // "a.jpg?w=2&flip=h"; the copy is cached until setPhoto.
    return ModelConfiguration.arePartPhotoUrlMirrored
            && photo != null
            && isPhotoMirrorNeeded()
        ? photoWithMirroredUrl != null
            ? photoWithMirroredUrl
            // Cache a copy of the photo whose URL asks for a horizontal flip
            : (photoWithMirroredUrl =
                photo.copyWithUrl(
                    new StringBuilder(photo.url())
                        .append(photo.url().contains("?") ? '&' : '?')
                        .append("flip=h")
                        .toString()))
        : photo;
  }

  @Override
  public String toString() {
    // Uses the reference without option or pattern, though mirroring still applies.
    return id() + "_" + name() + "_" + reference(false, true, false);
  }

  @Override
  public int compareTo(@NonNull final FurniturePart o) {
    // Parts of different concrete classes are ordered by class name, so a mixed list has one order.
    if (o.getClass() != getClass()) return getClass().getName().compareTo(o.getClass().getName());
    if (o == this) return 0;

    final BasePart other = (BasePart<?, ?>) o;
    int result;
    // When ids differ and the part is linked, the configured sorting order decides; if it ties, or
    // the part is unlinked, the id order returned here decides.
    if ((result = CollectionUtils.compare(id, other.id)) != 0) {
      if (configuration() != null) {
        final int sorted = ItemSorting.compare(this, other, sortingOrderInternal());
        if (sorted != 0) return sorted;
      }
    } else {
      // Same id but different relationship is ordered by relationship, so such parts stay distinct
      // as they are in equals().
      if ((result = CollectionUtils.compare(relationship, other.relationship)) != 0) {
        return result;
      }
      return compareRuntimeInfo(other);
    }
    return result;
  }

  /**
   * The subclass can veto first. A part with no parent target is visible whatever its own flag
   * says. Otherwise its own flag and the target's must both hold, and the target must be
   * overridable, or the subclass must allow it, or it must have a price. For example, a
   * non-overridable target with no allowance and no price hides the part.
   */
  public final boolean isVisibleInRecap() {
    if (!isDisplayedInRecapInternal()) return false;
    final BaseTarget target = parentTarget();
    if (target == null) return true;
    return isVisibleInRecap
        && target.isVisibleInRecap()
        && (target.overridable()
            || isDisplayedInRecapIfNotOverridable()
            || hasPrice());
  }

  @NonNull
  @Override
  public OptionManager optionManager() {
    return option;
  }

  @Nullable
  @Override
  public Set<Long> optionItemIds() {
    return optionItemIds;
  }

  public BigDecimal priceForPreparation() {
    // Needs a linked configuration; unlike the other price getters it has no unlinked fallback.
    return linkedConfig.prices().parts().priceForPreparation(this);
  }

  @Override
  public String ecotaxAsString() {
    // Null while unlinked, matching priceAsString and priceAsStringForList.
    return linkedConfig == null ? null : linkedConfig.prices().parts().ecotaxAsString(this);
  }

  @Override
  public BigDecimal ecotax() {
    // Each numeric price getter below returns zero while unlinked and otherwise asks the
    // configuration's part prices, passing this part as a Priceable.
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().parts().ecotax((Priceable) this);
  }

  @Override
  public BigDecimal ecomobilier() {
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().parts().ecomobilier((Priceable) this);
  }

  @Override
  public BigDecimal costPrice() {
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().parts().costPrice((Priceable) this);
  }

  @Override
  public BigDecimal price() {
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().parts().price((Priceable) this);
  }

  @Override
  public String priceAsString() {
    return linkedConfig == null ? null : linkedConfig.prices().parts().priceAsString((Priceable) this);
  }

  public final BigDecimal priceForList() {
    return linkedConfig == null
        ? BigDecimal.ZERO
        : linkedConfig.prices().parts().priceForList((Priceable) this);
  }

  public final String priceAsStringForList() {
    return linkedConfig == null ? null : linkedConfig.prices().parts().priceAsStringForList((Priceable) this);
  }

  @Override
  public BigDecimal startingPrice() {
    // A single part has no starting amount of its own, so this getter and the other
    // starting-amount getters return zero.
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal startingPromoPrice() {
    return BigDecimal.ZERO;
  }

  public boolean isRemovable(final boolean toolbarMode) {
    // Shades are never removable and accessories need a linked configuration plus a removable
    // parent location; any other part type throws.
    switch (partType()) {
      case shade:
        return false;
      case accessory:
        // The accessory case assumes that every part of that type is an Accessory instance.
        final Accessory accessory = (Accessory) this;
        final Configuration configuration = configuration();
        final AssemblyLocation location = accessory.parentLocation();
        if (configuration == null || location == null || !location.isRemovable())
          return false;
        if (toolbarMode) {
          // We can't delete a modular accessory with the toolbar
          return !Model.controller().isUsing3DToolbar(configuration)
              || !location.isModularLocation(accessory);
        }
        return true;
      default:
        throw new IllegalStateException("Unsupported part type " + partType());
    }
  }

  @Override
  public BigDecimal crossedOutPrice() {
    // Evaluates price() with promo pricing disabled, which gives the non-promo amount that is
    // shown crossed out; unlinked, it simply returns price(), which is zero.
    return withPriceDisplayMode(
        null,
        null,
        null,
        null,
        PromoPriceEnabling.DISABLED,
        priceable -> priceable.price());
  }

  @Override
  public boolean hasPromoPrice() {
    return option.selected().promoPrice() != null;
  }

  @Override
  public boolean hasCrossedOutPrice() {
    // Requires both a promo price and a non-promo raw price, so that there is something to cross
    // out.
    return hasPromoPrice() && rawPrice(false) != null;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public boolean isInConfiguration() {
    return linkedConfig != null && linkedConfig.containsPartInstance(this);
  }

  @Override
  public boolean hasReferencePattern() {
    return referencePatternManager != null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <RETURN> RETURN withPriceDisplayMode(
      @Nullable final TaxMode taxMode,
      @Nullable final PriceDisplayMode priceDisplayMode,
      @Nullable final PriceDisplayMode promoPriceDisplayMode,
      @Nullable final UserPriceChoice overridePreferences,
      final PromoPriceEnabling promoPriceEnabling,
      final Function<Priceable, RETURN> doAfterReverting) {
    // Unlinked, the callback runs on this part at once and every mode argument is ignored; linked,
    // the configuration's prices receive the modes, this part and the callback.
    return linkedConfig == null
        ? doAfterReverting.call(this)
        : linkedConfig
            .prices()
            .withPriceDisplayMode(
                taxMode,
                priceDisplayMode,
                promoPriceDisplayMode,
                overridePreferences,
                promoPriceEnabling,
                this,
                doAfterReverting);
  }

  @Override
  public BigDecimal startingEcotax() {
    return BigDecimal.ZERO;
  }

  @Override
  public BigDecimal startingEcomobilier() {
    return BigDecimal.ZERO;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Priceable> priceablesForComputations() {
    // Returns a new mutable list containing only this part, as a plain part has no sub-priceables.
    final ArrayList<Priceable> out = new ArrayList<>();
    out.add(this);
    return out;
  }

  @Override
  public BigDecimal rawPrice(final boolean considerPromo) {
    // The promo price is used only when considerPromo is set and the selected option defines one;
    // otherwise the option's price is derived from the part's own price. For example, a promo of
    // 80 returns 80, and a null promo falls back.
    final BigDecimal result = considerPromo ? option.selected().promoPrice() : null;
    return result == null ? option.selected().price(price) : result;
  }

  /**
   * Mutable carrier read by the constructor and filled by fillTempData. Name, description,
   * reference and internalReference default to empty strings, and the other fields start as null,
   * zero or false.
   */
  public static class PartTempData {
    public long id;
    public Long typeId;
    public String name = "", externalName, mirroredName;
    public int position;
    public String description = "";
    public String categoriesAsString;
    public BigDecimal price, ecotax, vat;
    public String ecomobilierCode;
    public BigDecimal ecomobilier, costPrice;
    public Catalog catalog;
    public String reference = "", mirroredReference, internalReference = "", referencePattern;
    public String configChoice;
    public String family, subFamily;
    public PartInstance relationship;
    public boolean isBusinessItem, isVisibleInRecap;
  }
}
