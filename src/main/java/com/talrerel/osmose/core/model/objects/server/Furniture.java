/*
 * Models one catalog furniture item as an object built from a FurnitureTempData carrier. The
 * constructor copies the carrier's fields and repairs the default configuration id so that it
 * names this item's internal reference and catalog. Prices, names, URLs and references pass
 * through the option manager's selected option, falling back to the furniture's own values. Price
 * results also need a linked Configuration: price getters run through withRequiredLinkedConfig,
 * which builds a temporary Configuration when none is linked. copy() rebuilds a new instance from
 * a fresh carrier and then copies over the state the carrier cannot hold, except for the linked
 * configuration.
 */
package com.talrerel.osmose.core.model.objects.server;

import functional.CheckedCallable;

import functions.Function;

import app.intersection.SceneTools;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.Dimension;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.accessories.AccessoryMirrorAxis;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.enums.category_child.ChildType;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig;
import com.talrerel.osmose.core.model.enums.furniture.CollisionStatus;
import com.talrerel.osmose.core.model.enums.furniture.DimensionsMode;
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs;
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.interfaces.Collectionable;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.interfaces.ReferencePatternable;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.interfaces.TargetOverrider;
import com.talrerel.osmose.core.model.interfaces.WebArable;
import com.talrerel.osmose.core.model.interfaces.Weightable;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableMultiple;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation;
import com.talrerel.osmose.core.model.objects.runtime.ThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.SplittedConfigurationId;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;
import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternChecker;
import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternManager;
import com.talrerel.osmose.core.model.objects.server.types.ServerProductType;

import app.android.util.AccentMap;
import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import app.recap2.RecapCallable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import furniture.model.ProductType;

/**
 * Most fields are final and set once from FurnitureTempData; the mutable ones are the variants,
 * collection, product type, linked configuration and the lazily filled caches.
 */
public class Furniture extends CategoryChild
    implements Collectionable,
        Optionable,
        PhotoableMultiple,
        Priceable,
        ReferencePatternable,
        Taggable<ServerTag>,
        TargetOverrider,
        WebArable,
        Weightable {
  /**
   * Optional display name; externalName() falls back to the inherited name when this is null.
   */
  private final String externalName;
  private final String reference;
  private final String internalReference;
  /**
   * Raw pattern string; a ReferencePatternManager is only built when it is non-null, and that
   * manager then takes precedence when references are resolved with solvePattern.
   */
  private final String referencePattern;
  private final ReferencePatternManager referencePatternManager;
  private final String shortDescription;
  private final String description;
  public final String commercialDescription;
  public final String technicalDescription;
  public final String productAdvantages;
  private final String url;
  private final int commentsNumber;
  private final float popularity;

  public final Long structureId;
  public final Long predefinedProjectId;
  private final Long dressingId;

  private final Long defaultThemeId;
  private final Long defaultShadeCategoryId;
  /**
   * Set by addVariant from the variant flagged as default; resetDefaultVariant copies it back into
   * currentVariant.
   */
  private FurnitureVariant defaultVariant;
  private FurnitureVariant currentVariant;
  /**
   * Id of a variant that should become current once addVariant receives it; it is cleared as soon
   * as the matching variant arrives.
   */
  private Long pendingVariantId;
  /**
   * Built in the constructor with only its id when the carrier has a collection id, and replaced
   * by setCollection; copy() shares the same instance rather than rebuilding it.
   */
  private FCollection collection;
  private final OptionManager option = new OptionManager(this);
  private final List<FurnitureDynamicField> dynamicFields = new ArrayList<>();
  /**
   * Starts false and only turns true through setDocumentsFilled; there is no way to reset it.
   */
  private boolean areDocumentsFilled;
  private final List<FurnitureVariant> availableVariants = new ArrayList<>();
  private final Map<Pair2, BaseTargetOverride> targetOverrides = new HashMap<>();
  private final List<Photo> photos = new ArrayList<>();
  public final List<Video> videos = new ArrayList<>();
  private final List<Document> webArFiles = new ArrayList<>();
  private final Collection<ServerTag> tags = new HashSet<>();
  private final Long assemblyId;
  /**
   * Stays null until addOptionItemId is first called, so optionItemIds() can return null for an
   * item with no option items.
   */
  private Set<Long> optionItemIds;
  /**
   * Lazy cache filled by accessoryConfig(); copy() carries it over so the copy does not fetch it
   * again.
   */
  private AccessoryConfig accessoryConfig;

  // Prices
  private final BigDecimal price;
  /**
   * Base values before option resolution; the raw* getters pass them to the selected option, while
   * the unprefixed getters go through the linked configuration's prices.
   */
  private final BigDecimal ecotax, vat;
  private final String ecomobilierCode;
  private final BigDecimal ecomobilier, costPrice;
  /**
   * Nullable starting prices; their getters turn null into BigDecimal.ZERO so callers always get a
   * number.
   */
  private final BigDecimal startingPrice,
      startingEcomobilier,
      startingEcotax,
      startingPromoPrice;

  // Dimensions
  private final String symbols;
  /**
   * Raw dimensions in catalog units, read only through getRawDimension, which maps each Dimension
   * constant to one of these fields.
   */
  private final BigDecimal x, y, z, xOverall, yOverall, zOverall;
  private final BigDecimal leftExcess, frontExcess, upExcess;
  public final BigDecimal diameter, volume;
  private final BigDecimal weight;
  public final BigDecimal maxLoad;

  // Product characteristics
  private final String size, materials;
  private final String color;
  private final String providerName;
  private final String family, subfamily;
  private final Integer parcelCount;

  // Parametric
  private final ParametricConfiguration parametricConfiguration;

  // VolumeChecker
  private final VolumeCheckerWorkspace volumeCheckerWorkspace;

  // Product type
  private final ProductType typeFromClassifier;
  private final Long typeId;
  private final CollisionStatus collisionStatus;

  private ServerProductType type;

  /**
   * Server flag used by displayPrice() only when the user price choice is disabled and the item is
   * not a room.
   */
  private final boolean originalDisplayPrice;
  private final boolean isRoom;
  private final boolean isDisplayable;
  public final boolean overrideLocationRenaming;
  public final boolean overrideZoneRenaming;
  public final boolean displayThemes;
  /**
   * Combined with isForcingPOIUsage in isModular(), so forcing POI usage turns modularity off even
   * when this flag is true.
   */
  private final boolean isModular;
  public final boolean isBuyable;
  public final boolean isForcingPOIUsage;
  public final boolean isForcingPOIUsageServerValue;
  private final Long highlightStartDate, highlightEndDate;
  public final DimensionsMode dimensionsMode;
  /**
   * Holds the repaired id from the constructor, or null when the carrier's id was missing or could
   * not be read.
   */
  public final String defaultConfigId;
  public final String rawThemeConfigTarget;
  /**
   * Parsed once from rawThemeConfigTarget; copy() passes the raw string so the copy parses it
   * again.
   */
  public final Set<String> themeConfigTargets;
  public final boolean canBeAddedToCart;

  /**
   * Configuration this item belongs to; null until linkTo is called, and never copied by copy().
   */
  private Configuration linkedConfig;
  private ShadeConfig shadeConfig;
  /**
   * Tri-state cache: null means not yet computed; isHighlighted() fills it on first call.
   */
  private Boolean isHighlighted;

  /**
   * The carrier must be fully filled before this call; catalog() is read while the default
   * configuration id is repaired, so the inherited constructor must already have set the catalog.
   */
  public Furniture(final FurnitureTempData furnitureTempData) {
    super(ChildType.FURNITURE, furnitureTempData);
    externalName = furnitureTempData.externalName;
    reference = furnitureTempData.reference;
    internalReference = furnitureTempData.internalReference;
    referencePattern = furnitureTempData.referencePattern;
    // Created here with this instance, so pattern resolution can read this furniture's state
    // later.
    referencePatternManager =
        referencePattern == null ? null : new ReferencePatternManager(this, referencePattern);
    shortDescription = furnitureTempData.shortDescription;
    description = furnitureTempData.description;
    commercialDescription = furnitureTempData.commercialDescription;
    technicalDescription = furnitureTempData.technicalDescription;
    productAdvantages = furnitureTempData.productAdvantages;
    url = furnitureTempData.url;
    commentsNumber = furnitureTempData.commentsNumber;
    popularity = furnitureTempData.popularity;
    structureId = furnitureTempData.structureId;
    predefinedProjectId = furnitureTempData.predefinedProjectId;
    dressingId = furnitureTempData.dressingId;
    defaultThemeId = furnitureTempData.defaultThemeId;
    defaultShadeCategoryId = furnitureTempData.defaultShadeCategoryId;
    assemblyId = furnitureTempData.assemblyId;
    // Only the id is known at this point, so the collection is a placeholder that holds nothing
    // but that id.
    if (furnitureTempData.collectionId != null) {
      final FCollection.CollectionTempData collectionTempData =
          new FCollection.CollectionTempData();
      collectionTempData.id = furnitureTempData.collectionId;
      collection = new FCollection(collectionTempData);
    } else {
      collection = null;
    }

    // Prices
    price = furnitureTempData.price;
    ecotax = furnitureTempData.ecotax;
    vat = furnitureTempData.vat;
    ecomobilierCode = furnitureTempData.ecomobilierCode;
    ecomobilier = furnitureTempData.ecomobilier;
    costPrice = furnitureTempData.costPrice;
    startingPrice = furnitureTempData.startingPrice;
    startingEcomobilier = furnitureTempData.startingEcomobilier;
    startingEcotax = furnitureTempData.startingEcotax;
    startingPromoPrice = furnitureTempData.startingPromoPrice;

    // Dimensions
    symbols = furnitureTempData.symbols;
    x = furnitureTempData.x;
    y = furnitureTempData.y;
    z = furnitureTempData.z;
    xOverall = furnitureTempData.xOverall;
    yOverall = furnitureTempData.yOverall;
    zOverall = furnitureTempData.zOverall;
    leftExcess = furnitureTempData.leftExcess;
    frontExcess = furnitureTempData.frontExcess;
    upExcess = furnitureTempData.upExcess;
    diameter = furnitureTempData.diameter;
    volume = furnitureTempData.volume;
    weight = furnitureTempData.weight;
    maxLoad = furnitureTempData.maxLoad;

    // Product characteristics
    size = furnitureTempData.size;
    materials = furnitureTempData.materials;
    color = furnitureTempData.color;
    providerName = furnitureTempData.providerName;
    family = furnitureTempData.family;
    subfamily = furnitureTempData.subfamily;
    parcelCount = furnitureTempData.parcelCount;

    // Parametric
    parametricConfiguration =
        new ParametricConfiguration(furnitureTempData.parametricTempData, furnitureTempData.catalog);

    // VolumeChecker
    volumeCheckerWorkspace =
        new VolumeCheckerWorkspace(furnitureTempData.volumeCheckerTempData);

    // Product type
    typeFromClassifier = furnitureTempData.typeFromClassifier;
    typeId = furnitureTempData.typeId;
    collisionStatus = furnitureTempData.collisionStatus;

    originalDisplayPrice = furnitureTempData.displayPrice;
    isRoom = furnitureTempData.isRoom;
    isDisplayable = furnitureTempData.isDisplayable;
    overrideLocationRenaming = furnitureTempData.overrideLocationRenaming;
    overrideZoneRenaming = furnitureTempData.overrideZoneRenaming;
    displayThemes = furnitureTempData.displayThemes;
    isModular = furnitureTempData.isModular;
    isBuyable = furnitureTempData.isBuyable;
    isForcingPOIUsage = furnitureTempData.isForcingPOIUsage;
    isForcingPOIUsageServerValue = furnitureTempData.isForcingPOIUsageServerValue;
    highlightStartDate = furnitureTempData.highlightStartDate;
    highlightEndDate = furnitureTempData.highlightEndDate;
    dimensionsMode = furnitureTempData.dimensionsMode;
    String defaultConfigId = furnitureTempData.defaultConfigId;
    // The stored id embeds a catalog id and an internal reference. Both are rewritten to match
    // this item, so a configuration exported from another catalog or saved under an old reference
    // still resolves.
    if (defaultConfigId != null) {
      try {
        final Pair2 catalogIdAndReference =
            ConfigurationConverter.readProductCatalogAndReference(defaultConfigId);
        // Both casts throw if the pair holds other types; that exception is caught below and the
        // id is dropped.
        final Long logFurnituresCatalogId = (Long) catalogIdAndReference.first;
        final String logFurnituresInternalReference = (String) catalogIdAndReference.second;

        // Check/fix reference if needed
        if (!logFurnituresInternalReference.equals(internalReference)) {
          defaultConfigId =
              defaultConfigId.replaceFirst(
                  Pattern.quote(logFurnituresInternalReference), internalReference);
        }

        // Check/fix catalog if needed
        if (logFurnituresCatalogId != null) {
          // The comparison unboxes the Long, so ids are compared by value. Example: log catalog 12
          // and project catalog 7 differ, so the tag built for 12 is replaced by the tag built for
          // 7.
          final long projectsCatalogId = catalog().getId();
          if (projectsCatalogId != logFurnituresCatalogId) {
            final String logFurnituresCatalogIdTag =
                SplittedConfigurationId.buildCatalogIdTag(logFurnituresCatalogId);
            final String projectsCatalogIdTag =
                SplittedConfigurationId.buildCatalogIdTag(projectsCatalogId);
            defaultConfigId =
                defaultConfigId.replaceFirst(
                    Pattern.quote(logFurnituresCatalogIdTag), projectsCatalogIdTag);
          }
        }
      } catch (final Exception ignored) {
        // An unreadable configuration id is dropped
        defaultConfigId = null;
      }
    }
    this.defaultConfigId = defaultConfigId;
    rawThemeConfigTarget = furnitureTempData.themeConfigTarget;
    themeConfigTargets = AccentMap.parseSet(rawThemeConfigTarget);
    // A furniture in a predefined project cannot be added to the cart
    // A room cannot be added to the cart
    canBeAddedToCart = predefinedProjectId == null && !isRoom;
  }

  /**
   * These static helpers read straight from the linked configuration's furniture prices, with no
   * temporary configuration; they require linkTo to have been called, or they throw a
   * NullPointerException.
   */
  public static BigDecimal costPriceOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().costPrice();
  }

  public static BigDecimal ecomobilierOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().ecomobilier();
  }

  public static BigDecimal ecotaxOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().ecotax();
  }

  public static String ecotaxAsStringOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().ecotaxAsString();
  }

  public static BigDecimal priceOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().price();
  }

  public static String priceAsStringOf(final Furniture self) {
    return self.linkedConfig.prices().furniture().priceAsString();
  }

  /**
   * Fetched from the controller once, keyed by id and assembly id; if the controller returns null,
   * the next call asks again.
   */
  public AccessoryConfig accessoryConfig() {
    if (accessoryConfig == null) {
      accessoryConfig = Model.controller().accessoryConfigFor(id(), assemblyId);
    }
    return accessoryConfig;
  }

  @Override
  public void addOptionItemId(final long itemId) {
    // Lazy load
    if (optionItemIds == null) {
      optionItemIds = new HashSet<>();
    }
    optionItemIds.add(itemId);
  }

  /**
   * The list is re-sorted after each add, so it always follows the variants' natural order. A
   * pending id wins whatever the order: if default variant 1 comes before pending 2, current goes
   * from 1 to 2; if 2 comes first, current stays 2 because the default only fills an empty slot.
   */
  public void addVariant(final FurnitureVariant variant) {
    availableVariants.add(variant);
    Collections.sort(availableVariants);

    if (pendingVariantId != null && pendingVariantId == variant.id()) {
      currentVariant = variant;
      pendingVariantId = null;
    }

    if (variant.isDefault()) {
      defaultVariant = variant;
      if (currentVariant == null) {
        currentVariant = variant;
      }
    }
  }

  /**
   * The view is backed by photos, so later changes to photos show through it; an item without an
   * album gets an immutable empty list.
   */
  public List<Photo> albumPhotos() {
    if (!hasAlbum()) {
      return Collections.emptyList();
    }
    return photos.subList(albumStart(), photos.size());
  }

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  public Long assemblyId() {
    return assemblyId;
  }

  public List<FurnitureVariant> availableVariants() {
    return availableVariants;
  }

  @Override
  public final FCollection collection() {
    return collection;
  }

  /**
   * Flooring products always report NO_COLLISION, whatever status came from the server.
   */
  public final CollisionStatus collisionStatus() {
    if (productType().isFlooring) {
      return CollisionStatus.NO_COLLISION;
    }
    return collisionStatus;
  }

  public final String colors() {
    return color;
  }

  @Override
  public final Configuration configuration() {
    return linkedConfig;
  }

  /**
   * Scalar state goes through a new carrier and the constructor, so derived values such as the
   * repaired default id, reference pattern manager and theme targets are rebuilt. Lists and maps
   * are new containers holding the same element objects.
   */
  public final Furniture copy() {
    final FurnitureTempData furnitureTempData = new FurnitureTempData();
    prepareForCopy(furnitureTempData);

    furnitureTempData.externalName = externalName;
    furnitureTempData.reference = reference;
    furnitureTempData.internalReference = internalReference;
    furnitureTempData.referencePattern = referencePattern;
    furnitureTempData.shortDescription = shortDescription;
    furnitureTempData.description = description;
    furnitureTempData.commercialDescription = commercialDescription;
    furnitureTempData.technicalDescription = technicalDescription;
    furnitureTempData.productAdvantages = productAdvantages;
    furnitureTempData.url = url;
    furnitureTempData.commentsNumber = commentsNumber;
    furnitureTempData.popularity = popularity;
    furnitureTempData.structureId = structureId;
    furnitureTempData.predefinedProjectId = predefinedProjectId;
    furnitureTempData.dressingId = dressingId;
    furnitureTempData.defaultThemeId = defaultThemeId;
    furnitureTempData.defaultShadeCategoryId = defaultShadeCategoryId;
    furnitureTempData.assemblyId = assemblyId;
    // Left null so the constructor builds no placeholder; the original collection object is
    // assigned after construction instead.
    furnitureTempData.collectionId = null; // Copied by hasCollection

    // Prices
    furnitureTempData.price = price;
    furnitureTempData.ecotax = ecotax;
    furnitureTempData.vat = vat;
    furnitureTempData.ecomobilierCode = ecomobilierCode;
    furnitureTempData.ecomobilier = ecomobilier;
    furnitureTempData.costPrice = costPrice;
    furnitureTempData.startingPrice = startingPrice;
    furnitureTempData.startingEcomobilier = startingEcomobilier;
    furnitureTempData.startingEcotax = startingEcotax;
    furnitureTempData.startingPromoPrice = startingPromoPrice;

    // Dimensions
    furnitureTempData.symbols = symbols;
    furnitureTempData.x = x;
    furnitureTempData.y = y;
    furnitureTempData.z = z;
    furnitureTempData.xOverall = xOverall;
    furnitureTempData.yOverall = yOverall;
    furnitureTempData.zOverall = zOverall;
    furnitureTempData.leftExcess = leftExcess;
    furnitureTempData.frontExcess = frontExcess;
    furnitureTempData.upExcess = upExcess;
    furnitureTempData.diameter = diameter;
    furnitureTempData.volume = volume;
    furnitureTempData.weight = weight;
    furnitureTempData.maxLoad = maxLoad;

    // Product characteristics
    furnitureTempData.size = size;
    furnitureTempData.materials = materials;
    furnitureTempData.color = color;
    furnitureTempData.providerName = providerName;
    furnitureTempData.family = family;
    furnitureTempData.subfamily = subfamily;
    furnitureTempData.parcelCount = parcelCount;

    // Parametric
    furnitureTempData.parametricTempData.mergeWith(parametricConfiguration);

    // VolumeChecker
    furnitureTempData.volumeCheckerTempData.mergeWith(volumeCheckerWorkspace);

    // Product type
    furnitureTempData.collisionStatus = collisionStatus;
    furnitureTempData.typeFromClassifier = typeFromClassifier;
    furnitureTempData.typeId = typeId;
    furnitureTempData.displayPrice = originalDisplayPrice;
    furnitureTempData.isDisplayable = isDisplayable;
    furnitureTempData.isRoom = isRoom;
    furnitureTempData.overrideLocationRenaming = overrideLocationRenaming;
    furnitureTempData.overrideZoneRenaming = overrideZoneRenaming;
    furnitureTempData.displayThemes = displayThemes;
    furnitureTempData.isModular = isModular;
    furnitureTempData.isBuyable = isBuyable;
    furnitureTempData.isForcingPOIUsage = isForcingPOIUsage;
    furnitureTempData.isForcingPOIUsageServerValue = isForcingPOIUsageServerValue;
    furnitureTempData.highlightStartDate = highlightStartDate;
    furnitureTempData.highlightEndDate = highlightEndDate;
    furnitureTempData.dimensionsMode = dimensionsMode;
    furnitureTempData.defaultConfigId = defaultConfigId;
    furnitureTempData.themeConfigTarget = rawThemeConfigTarget;

    // New furniture
    final Furniture furniture = new Furniture(furnitureTempData);

    // Fill manually instance freedoms
    if (hasCollection()) {
      furniture.setCollection(collection);
    }

    furniture.type = type;

    furniture.dynamicFields.addAll(dynamicFields);

    // Config
    if (optionItemIds == null) {
      furniture.optionItemIds = null;
    } else {
      furniture.optionItemIds = new HashSet<>(optionItemIds);
    }

    furniture.areDocumentsFilled = areDocumentsFilled;

    // Variants
    furniture.availableVariants.addAll(availableVariants);
    furniture.setCurrentVariant(currentVariant);
    furniture.defaultVariant = defaultVariant;
    furniture.setPendingVariantId(pendingVariantId);

    // Photos
    furniture.photos.addAll(photos);

    // WebAR
    furniture.webArFiles.addAll(webArFiles);

    // Videos
    furniture.videos.addAll(videos);

    // Shade
    furniture.shadeConfig = shadeConfig;

    // Accessories
    furniture.accessoryConfig = accessoryConfig;

    // Optionable
    option.copyIn(furniture.option);

    // Target override
    furniture.targetOverrides.putAll(targetOverrides);

    // Taggable
    furniture.tags.addAll(tags);

    // This furniture will not be linked to the same project than its copy.

    return furniture;
  }

  @Override
  public BigDecimal costPrice() {
    // The callable runs with a configuration attached; see withRequiredLinkedConfig for how the
    // unlinked case is handled.
    return withRequiredLinkedConfig(new FurnitureCallable(this, 4));
  }

  @Override
  public BigDecimal crossedOutPrice() {
    // Runs the price computation with promo prices disabled and null for the other modes, so the
    // result ignores any promotion.
    return (BigDecimal) withPriceDisplayMode(
        null, null, null, null, PromoPriceEnabling.DISABLED, new RecapCallable(6));
  }

  public FurnitureVariant currentVariant() {
    return currentVariant;
  }

  public Long defaultShadeCategoryId() {
    return defaultShadeCategoryId;
  }

  public Long defaultThemeId() {
    return defaultThemeId;
  }

  public String description() {
    return description;
  }

  /**
   * Counts the lines a details view would show: one per present attribute plus one per dynamic
   * field. Example: reference "A1", x and y set, colour set and two dynamic fields gives 1 + 2 + 1
   * + 2 = 6. An empty reference string is not counted.
   */
  public int detailsCount() {
    int detailsCount = 0;
    // Each attribute add 1 to the count
    if (!reference().isEmpty()) {
      ++detailsCount;
    }
    if (x != null) {
      ++detailsCount;
    }
    if (y != null) {
      ++detailsCount;
    }
    if (z != null) {
      ++detailsCount;
    }

    if (hasDiameter()) {
      ++detailsCount;
    }
    if (hasVolume()) {
      ++detailsCount;
    }
    if (hasWeight()) {
      ++detailsCount;
    }
    if (hasMaxLoad()) {
      ++detailsCount;
    }

    if (hasSymbols()) {
      ++detailsCount;
    }
    if (hasSize()) {
      ++detailsCount;
    }
    if (hasColors()) {
      ++detailsCount;
    }
    if (hasMaterials()) {
      ++detailsCount;
    }
    if (hasParcelCount()) {
      ++detailsCount;
    }

    detailsCount += dynamicFields().size();

    return detailsCount;
  }

  /**
   * Uses the catalog's default measurement system with 2 decimals, unlike getDimensionAsString,
   * which uses measurementSystem(true) and 1 decimal.
   */
  public final String diameterAsString(final boolean addUnit) {
    final MeasurementSystem measurementSystem = catalog().measurementSystem();
    return measurementSystem.dimensionAsString(diameter, addUnit, 2);
  }

  /**
   * Rooms never show a price. When the user price choice is enabled, the model decides; otherwise
   * the server flag is used.
   */
  public boolean displayPrice(final UserPriceChoice userPriceChoice) {
    if (isRoom()) {
      return false;
    } else if (userPriceChoice.isEnabled) {
      return Model.instance().correctedPriceDisplay(this);
    }
    return displayPriceOriginalValue();
  }

  public boolean displayPriceOriginalValue() {
    return originalDisplayPrice;
  }

  @Override
  public BigDecimal displayedSalesCoefficient() {
    // Null when there is no collection or the controller turns the coefficient display off.
    if (collection != null && Model.controller().displaySalesCoefficient()) {
      return collection.salesCoefficient;
    } else {
      return null;
    }
  }

  public Long dressingId() {
    return dressingId;
  }

  public final List<FurnitureDynamicField> dynamicFields() {
    return dynamicFields;
  }

  @Override
  public BigDecimal ecomobilier() {
    return withRequiredLinkedConfig(new FurnitureCallable(this, 0));
  }

  @Override
  public String ecomobilierCode() {
    return option.selected().ecomobilierCode(ecomobilierCode);
  }

  @Override
  public BigDecimal ecotax() {
    return withRequiredLinkedConfig(new FurnitureCallable(this, 2));
  }

  @Override
  public String ecotaxAsString() {
    return withRequiredLinkedConfig(new FurnitureCallable(this, 3));
  }

  @Override
  public boolean equalsInternal(final CategoryChild categoryChild) {
    final Furniture furniture = (Furniture) categoryChild;
    return CollectionUtils.areEqual(currentVariant, furniture.currentVariant);
  }

  public String externalName() {
    return externalName != null ? externalName : name;
  }

  public final String family() {
    return family;
  }

  @Override
  public FurnitureVariant furnitureVariant() {
    return currentVariant();
  }

  public int getCommentsNumber() {
    return commentsNumber;
  }

  /**
   * Never null: a missing dimension converts to BigDecimal.ZERO in the two-argument overload.
   */
  public BigDecimal getDimension(final Dimension dimension) {
    return getDimension(dimension, catalog().measurementSystem(true));
  }

  /**
   * Checks the raw value first, so a missing dimension gives null here rather than the formatted
   * zero that getDimension would produce.
   */
  public String getDimensionAsString(final Dimension dimension, final boolean addUnit) {
    final BigDecimal dimensionValue = getRawDimension(dimension);
    if (dimensionValue == null) {
      return null;
    }
    final MeasurementSystem measurementSystem = catalog().measurementSystem(true);
    final int precision = 1;
    return measurementSystem.dimensionAsString(getDimension(dimension), addUnit, precision);
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("furniture", id());
  }

  public float getPopularity() {
    return popularity;
  }

  public final ServerProductType getType() {
    return type;
  }

  public final boolean hasAlbum() {
    return albumStart() >= 0;
  }

  public final boolean hasCollection() {
    return collection != null;
  }

  public boolean hasColors() {
    return color != null;
  }

  @Override
  public boolean hasCrossedOutPrice() {
    // A crossed-out price needs both a promo on the selected option and a non-promo price to cross
    // out.
    return hasPromoPrice() && rawPrice(false) != null;
  }

  public final boolean hasDatasheet() {
    return catalog().datasheet() && !isRoom();
  }

  public boolean hasDiameter() {
    return diameter != null;
  }

  public boolean hasFamily() {
    return family != null;
  }

  public boolean hasMaterials() {
    return materials() != null;
  }

  public boolean hasMaxLoad() {
    return maxLoad != null;
  }

  public boolean hasMultipleVariants() {
    return availableVariants().size() > 1;
  }

  public boolean hasParcelCount() {
    return parcelCount != null;
  }

  @Override
  public boolean hasPromoPrice() {
    return option.selected().promoPrice() != null;
  }

  public boolean hasProviderName() {
    return providerName != null;
  }

  @Override
  public boolean hasReferencePattern() {
    return referencePatternManager != null;
  }

  public boolean hasSize() {
    return size() != null;
  }

  public boolean hasSubfamily() {
    return subfamily != null;
  }

  public boolean hasSymbols() {
    return symbols != null;
  }

  public boolean hasUrl() {
    // Validates the option-resolved URL, so an option can supply or replace the item's own URL.
    return url() != null && SceneTools.isValidUrl(url());
  }

  public boolean hasVolume() {
    return volume != null;
  }

  public boolean hasWeight() {
    return weight != null;
  }

  @Override
  public String internalReference() {
    return internalReference;
  }

  public boolean isDisplayable() {
    return isDisplayable;
  }

  /**
   * Dates are compared with the current time in seconds; the result is cached on first call, so a
   * highlight window that opens or closes later is not seen by this instance.
   */
  @Override
  public boolean isHighlighted() {
    if (isHighlighted == null) {
      isHighlighted =
          SceneTools.isWithinDates(
              highlightStartDate, highlightEndDate, false, System.currentTimeMillis() / 1000);
    }
    return isHighlighted;
  }

  @Override
  public boolean isInConfiguration() {
    // Being linked is not enough; the configuration's furniture must also equal this item.
    return linkedConfig != null && CollectionUtils.areEqual(this, linkedConfig.furniture());
  }

  public final boolean isLongPressConfigurationEnabled() {
    // Long press configures every item when the global setting is on, otherwise only modular ones.
    return ModelConfiguration.isLongPressUsedToConfigure || isModular();
  }

  public boolean isModular() {
    return isModular && !isForcingPOIUsage;
  }

  public boolean isRoom() {
    return isRoom;
  }

  public void linkTo(final Configuration configuration) {
    linkedConfig = configuration;
  }

  @Override
  public String mainPhoto() {
    return photoAt(0);
  }

  public final String materials() {
    return materials;
  }

  public final String maxLoadAsString(final boolean addWeightUnit) {
    // The unit text is looked up through the model's localisation only when a unit is requested;
    // the value is formatted with 2 decimals.
    final String suffix =
        addWeightUnit ? Model.instance().text(catalog().measurementSystem().weightString()) : null;
    return AccentMap.formatDecimal(maxLoad, suffix, 2);
  }

  public final String maxLoadShortTitleAsString() {
    return Model.instance().text(catalog().measurementSystem().maxLoadString());
  }

  @Override
  public ModuleManager moduleManager() {
    // Null unless a configuration is linked and it has a structure.
    if (linkedConfig == null) {
      return null;
    }
    final Structure structure = linkedConfig.structure();
    return structure == null ? null : structure.moduleManager();
  }

  @Override
  public String name() {
    return option.selected().name(name);
  }

  @Override
  public Set<Long> optionItemIds() {
    return optionItemIds;
  }

  @Override
  public OptionManager optionManager() {
    return option;
  }

  @Override
  public ConfigurationPartType optionableType() {
    return ConfigurationPartType.furniture;
  }

  @Override
  public Set<Optionable> optionablesInConfig() {
    return linkedConfig != null ? linkedConfig.currentOptionables() : Collections.emptySet();
  }

  public final ParametricConfiguration parametricConfiguration() {
    return parametricConfiguration;
  }

  @Override
  public ParametricInformation parametricInformation() {
    // Null when no configuration is linked or the linked one has no parametric information.
    return linkedConfig == null || !linkedConfig.hasParametricInformation()
        ? null
        : linkedConfig.parametricInformation();
  }

  public final Integer parcelCount() {
    return parcelCount;
  }

  @Override
  public List<Photo> photos() {
    return photos;
  }

  @Override
  public BigDecimal price() {
    return withRequiredLinkedConfig(new FurnitureCallable(this, 5));
  }

  @Override
  public String priceAsString() {
    return withRequiredLinkedConfig(new FurnitureCallable(this, 1));
  }

  @Override
  public List<Priceable> priceablesForComputations() {
    final List<Priceable> priceables = new ArrayList<>();
    priceables.add(this);
    return priceables;
  }

  public final ProductType productType() {
    // Combines the server type set by setType with the classifier type from the carrier.
    return ServerProductType.getProductType(type, typeFromClassifier);
  }

  public final Long productTypeId() {
    return typeId;
  }

  @Override
  public Pair2 promoValidityDates() {
    return option.currentPromoValidityDates();
  }

  public final String providerName() {
    return providerName;
  }

  public BigDecimal rawCostPrice() {
    return option.selected().costPrice(costPrice);
  }

  public BigDecimal rawEcomobilier() {
    return option.selected().ecomobilier(ecomobilier);
  }

  public BigDecimal rawEcotax() {
    return option.selected().ecotax(ecotax);
  }

  @Override
  public BigDecimal rawPrice(final boolean withPromoIfAny) {
    final BigDecimal promo = withPromoIfAny ? option.selected().promoPrice() : null;
    return promo == null ? option.selected().price(price) : promo;
  }

  public String rawReferencePattern() {
    return referencePattern;
  }

  @Override
  public String reference(
      final boolean solveOption, final boolean baseAccessory, final boolean solvePattern) {
    return reference(solveOption, baseAccessory, solvePattern, null);
  }

  public final void resetDefaultVariant() {
    currentVariant = defaultVariant;
  }

  @Override
  public String schematicPhoto() {
    // Falls back to the main photo when there is no second photo, so it returns null only when the
    // item has no photos.
    final String schematicURL = photoAt(1);
    return schematicURL != null ? schematicURL : mainPhoto();
  }

  @Override
  public final void setCollection(final FCollection collection) {
    this.collection = collection;
  }

  public void setCurrentVariant(FurnitureVariant variant) {
    // Null is allowed and clears the current variant; a non-null variant must already have been
    // added through addVariant.
    if (variant != null && !availableVariants.contains(variant)) {
      throw new IllegalArgumentException(
          "To set a variant to a furniture, is must be contained in the available variants");
    }
    currentVariant = variant;
  }

  @Override
  public void setDocumentsFilled() {
    areDocumentsFilled = true;
  }

  public void setPendingVariantId(final Long newPendingVariantId) {
    pendingVariantId = newPendingVariantId;
  }

  public final void setType(final ServerProductType type) {
    this.type = type;
  }

  public ShadeConfig shadeConfig() {
    if (shadeConfig == null) {
      // Items without a dressing id get NO_CONFIG, so the controller is never asked for them.
      shadeConfig =
          dressingId != null
              ? Model.controller().shadeConfigFor(dressingId)
              : ShadeConfig.NO_CONFIG;
    }
    return shadeConfig;
  }

  @Override
  public List<Shade> shadesOnItem() {
    if (linkedConfig == null) {
      return Collections.emptyList();
    }
    // Shades stored under key -1L in the linked configuration's map are returned; a missing entry
    // gives an empty list.
    final List<Shade> shadesOnItem =
        linkedConfig.shadesByParentId().get(-1L);
    return shadesOnItem == null ? Collections.emptyList() : shadesOnItem;
  }

  public String shortDescription() {
    return shortDescription;
  }

  public final String size() {
    return size;
  }

  @Override
  public SortingOrder sortingOrder(final ItemSorting itemSorting) {
    return itemSorting.furnitures;
  }

  @Override
  public BigDecimal sortingPrice() {
    // Uses the raw base price, with no option or configuration, so sorting does not need a linked
    // configuration.
    return price;
  }

  @Override
  public BigDecimal startingEcomobilier() {
    return startingEcomobilier == null ? BigDecimal.ZERO : startingEcomobilier;
  }

  @Override
  public BigDecimal startingEcotax() {
    return startingEcotax == null ? BigDecimal.ZERO : startingEcotax;
  }

  @Override
  public BigDecimal startingPrice() {
    return startingPrice == null ? BigDecimal.ZERO : startingPrice;
  }

  @Override
  public BigDecimal startingPromoPrice() {
    return startingPromoPrice == null ? BigDecimal.ZERO : startingPromoPrice;
  }

  public final String subfamily() {
    return subfamily;
  }

  public String symbols() {
    return symbols;
  }

  /**
   * Each character becomes its own string. Example: symbols "AB" gives ["A", "B"]; null symbols
   * give an empty mutable list.
   */
  public List<String> symbolsAsList() {
    final List<String> symbols = new ArrayList<>();
    if (hasSymbols()) {
      for (int i = 0; i < this.symbols.length(); i++) {
        symbols.add(String.valueOf(this.symbols.charAt(i)));
      }
      return symbols;
    }
    return symbols;
  }

  @Override
  public Taggable.TaggableType taggableType() {
    return Taggable.TaggableType.FURNITURE;
  }

  @Override
  public Collection<ServerTag> tags() {
    return tags;
  }

  @Override
  public Map<Pair2, BaseTargetOverride> targetOverrides() {
    return targetOverrides;
  }

  // region TargetOverride

  @Override
  public String targetOverrideType() {
    return "furniture";
  }

  // endregion

  @Override
  public ThemeInstance themeInstance() {
    return linkedConfig == null ? null : linkedConfig.themeInstance();
  }

  @Override
  public final String toString() {
    // Example: id 42 gives "42_" followed by the inherited string, then "_" and the internal
    // reference.
    return id() + "_" + super.toString() + "_" + internalReference;
  }

  public String url() {
    return option.selected().url(url);
  }

  public BigDecimal vat() {
    // Passes the item's own VAT with the option manager and catalog, so the result can differ from
    // the raw vat field.
    return ConfigurationPrices.vat(vat, null, option, catalog());
  }

  @Override
  public BigDecimal vatIfConsistent() {
    return vat();
  }

  public final String volumeAsString(final boolean addVolumeUnit) {
    final String suffix =
        addVolumeUnit ? Model.instance().text(Strings.FURNITURE_VOLUME_UNIT) : null;
    return AccentMap.formatDecimal(volume, suffix, 2);
  }

  public final VolumeCheckerWorkspace volumeCheckerWorkspace() {
    return volumeCheckerWorkspace;
  }

  @Override
  public List<Document> webArFiles() {
    return webArFiles;
  }

  @Override
  public BigDecimal weight() {
    return weight;
  }

  public final String weightAsStringWithUnit() {
    final String suffix = Model.instance().text(catalog().measurementSystem().weightString());
    return AccentMap.formatDecimal(weight, suffix, 2);
  }

  /**
   * The computation is delegated to the linked configuration's prices, passing this item as the
   * priceable; it runs inside withRequiredLinkedConfig, which supplies a temporary configuration
   * when none is linked.
   */
  @Override
  public <RETURN> RETURN withPriceDisplayMode(
      final TaxMode taxMode,
      final PriceDisplayMode priceForIndividualsDisplayMode,
      final PriceDisplayMode priceForCompaniesDisplayMode,
      final UserPriceChoice userPriceChoice,
      final PromoPriceEnabling promoPriceEnabling,
      final Function<Priceable, RETURN> callable) {
    return withRequiredLinkedConfig(
        () ->
            linkedConfig
                .prices()
                .withPriceDisplayMode(
                    taxMode,
                    priceForIndividualsDisplayMode,
                    priceForCompaniesDisplayMode,
                    userPriceChoice,
                    promoPriceEnabling,
                    this,
                    callable));
  }

  @Override
  public Collection<Zone> zones() {
    // Assumes a linked configuration has a structure; with no configuration the result is an empty
    // list.
    return linkedConfig == null
        ? Collections.emptyList()
        : linkedConfig.structure().allTargets(Modifiable.ModifiableType.SHADES);
  }

  private BigDecimal getRawDimension(final Dimension dimension) {
    // Switching on a null dimension throws NullPointerException; a constant not listed here
    // reaches the exception below.
    switch (dimension) {
      case X:
        return x;
      case Y:
        return y;
      case Z:
        return z;
      case X_OVERALL:
        return xOverall;
      case Y_OVERALL:
        return yOverall;
      case Z_OVERALL:
        return zOverall;
      case LEFT_EXCESS:
        return leftExcess;
      case FRONT_EXCESS:
        return frontExcess;
      case UP_EXCESS:
        return upExcess;
    }
    throw new IllegalArgumentException(
        "Dimension " + dimension + " is not available on " + this);
  }

  /**
   * When the catalog shows a presentation tab, the album starts at the second photo. Example: with
   * that tab and 3 photos the album is photos 1 and 2; with 1 photo, start 1 is not below the
   * size, so -1 means no album. With no photos, start 0 also gives -1.
   */
  private int albumStart() {
    final int start = catalog().getFurnitureDescriptionTabs().contains(FurnitureDescTabs.ServerTabs.PRESENTATION) ? 1 : 0;
    return start >= photos.size() ? -1 : start;
  }

  /**
   * Returns null when the index is out of range instead of throwing.
   */
  private String photoAt(final int index) {
    if (photos.size() > index) {
      return Model.files().filePathOrUrl(photos.get(index).asDocument());
    }
    return null;
  }

  @SneakyThrows
  private <RETURN> RETURN withRequiredLinkedConfig(final CheckedCallable callable) {
    if (linkedConfig == null) {
      // Link a temporary configuration for the duration of the call
      final Configuration tempConfig = new Configuration();
      tempConfig.setFurniture(this);
      final Object tempResult = callable.call();
      tempConfig.setFurniture(null);
      return (RETURN) tempResult;
    } else {
      return (RETURN) callable.call();
    }
  }

  private String reference(
      final boolean solveOption,
      final boolean baseAccessory,
      final boolean solvePattern,
      final ReferencePatternChecker referencePatternChecker) {

    // Resolution order: the reference pattern first when requested and defined, then the selected
    // option's reference, then the raw reference.
    if (solvePattern && referencePatternManager != null) {
      return referencePatternManager.reference(referencePatternChecker);
    }

    if (solveOption) {
      return option.selected().reference(reference);
    }

    return reference;
  }

  public BigDecimal getDimension(
      final Dimension dimension, final MeasurementSystem measurementSystem) {
    // Converts from the catalog's units to the requested system; a null raw or converted value
    // becomes zero.
    final BigDecimal converted =
        MeasurementSystem.convertDimension(
            catalog(), getRawDimension(dimension), measurementSystem);
    return converted == null ? BigDecimal.ZERO : converted;
  }

  @Override
  public String reference(
      final boolean solvePattern, final ReferencePatternChecker referencePatternChecker) {
    return reference(true, true, solvePattern, referencePatternChecker);
  }

  @Override
  public String reference() {
    // Resolves options, base accessory and pattern, with no pattern checker.
    return reference(true, true, true);
  }

  @Override
  public String categoriesAsString() {
    return null;
  }

  @Override
  public boolean isMirrored(final AccessoryMirrorAxis... axis) {
    return false;
  }

  @Override
  public Furniture linkedFurniture() {
    return this;
  }

  @Override
  public Modifiable parentModifiable() {
    return null;
  }

  @Override
  public Optionable parentOptionable() {
    return null;
  }

  /**
   * A mutable carrier filled before construction and again by copy(); the constructor reads each
   * field once, so changing it afterwards does not affect a built furniture.
   */
  public static class FurnitureTempData extends CategoryChildTempData {
    public String externalName;
    public Long structureId;
    public Long dressingId;
    public Long assemblyId;
    public Long predefinedProjectId;

    public Long typeId;

    /**
     * Reference fields default to the empty string; detailsCount only counts a reference when it
     * is not empty.
     */
    public String reference = "";
    public String internalReference = "";
    public String referencePattern;
    public String shortDescription;
    public String description;
    public String commercialDescription;
    public String technicalDescription;
    public String productAdvantages;
    public String url;
    public int commentsNumber;
    public float popularity;

    public Long defaultThemeId;
    public Long defaultShadeCategoryId;
    public Long collectionId;

    public BigDecimal price;
    public BigDecimal ecomobilier;
    public BigDecimal ecotax;
    public BigDecimal vat;
    public String ecomobilierCode;
    public BigDecimal costPrice;

    public BigDecimal startingPrice;
    public BigDecimal startingEcomobilier;
    public BigDecimal startingEcotax;
    public BigDecimal startingPromoPrice;

    public String symbols;
    public BigDecimal x;
    public BigDecimal y;
    public BigDecimal z;
    public BigDecimal xOverall;
    public BigDecimal yOverall;
    public BigDecimal zOverall;
    public BigDecimal leftExcess;
    public BigDecimal frontExcess;
    public BigDecimal upExcess;
    public BigDecimal diameter;
    public BigDecimal volume;
    public BigDecimal weight;
    public BigDecimal maxLoad;

    public String size;
    public String materials;
    public String color;
    public String providerName;
    public String family;
    public String subfamily;
    public Integer parcelCount;

    // Parametric
    public final ParametricConfiguration.ParametricTempData parametricTempData =
        new ParametricConfiguration.ParametricTempData();

    // VolumeChecker
    public final VolumeCheckerWorkspace.VolumeCheckerWorkspaceTempData volumeCheckerTempData =
        new VolumeCheckerWorkspace.VolumeCheckerWorkspaceTempData();

    // Product type
    public CollisionStatus collisionStatus = CollisionStatus.NO_COLLISION;
    public ProductType typeFromClassifier = ProductType.DEFAULT;

    public boolean displayPrice;
    public boolean isRoom;
    public boolean isDisplayable;
    public boolean overrideLocationRenaming;
    public boolean overrideZoneRenaming;
    public boolean displayThemes;
    public boolean isModular;
    public boolean isBuyable;
    public boolean isForcingPOIUsage;
    public boolean isForcingPOIUsageServerValue;
    /**
     * Compared with the current time in seconds by isHighlighted(); either can be null.
     */
    public Long highlightStartDate;
    public Long highlightEndDate;
    public DimensionsMode dimensionsMode = DimensionsMode.CLASSIC;
    public String defaultConfigId;
    public String themeConfigTarget;
  }
}
