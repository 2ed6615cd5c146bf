/*
 * Maps each server API endpoint to the singleton creator that builds its local cache or table
 * handler, so code that walks the enum can set up storage for every endpoint from one list. Each
 * constant stores an APIEndpoint and a raw Function1, both exposed through final getters and fixed
 * for the life of the process.
 */
package app.api3;

import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import kotlin.jvm.functions.Function1;

/**
 * Constants are listed alphabetically, and values() and ordinal() follow this declaration order,
 * so inserting a constant shifts the ordinals of all later ones. Constant names do not always
 * match their endpoint: CATEGORY_CAPTURE_LINK maps to CATEGORY_CAPTURES_LINKS, OPTION to OPTIONS,
 * PHOTO_VERSIONS to PHOTO_VERSION, and THEMES and THEME_LINKS use the dressing-theme creators.
 */
public enum ApiEndpointType {
  ACCESSORIES(APIEndpoint.ACCESSORIES, AccessoriesCacheCreator.INSTANCE),
  ACCESSORY_CATEGORIES(APIEndpoint.ACCESSORY_CATEGORIES, AccessoryCategoriesCacheCreator.INSTANCE),
  ACCESSORY_CATEGORY_LINKS(APIEndpoint.ACCESSORY_CATEGORY_LINKS, AccessoryCategoryLinksTable.INSTANCE),
  ASSEMBLY_CONFIGURATIONS(APIEndpoint.ASSEMBLY_CONFIGURATIONS, AssemblyConfigurationsCacheCreator.INSTANCE),
  ASSEMBLY_LINKS(APIEndpoint.ASSEMBLY_LINKS, AssemblyLinksTable.INSTANCE),
  ASSEMBLY_LOCATIONS(APIEndpoint.ASSEMBLY_LOCATIONS, AssemblyLocationsTable.INSTANCE),
  ASSEMBLY_LOCATION_LINKS(APIEndpoint.ASSEMBLY_LOCATION_LINKS, AssemblyLocationLinksTable.INSTANCE),
  ASSEMBLY_THEMES(APIEndpoint.ASSEMBLY_THEMES, AssemblyThemesTable.INSTANCE),
  ASSEMBLY_THEME_LINKS(APIEndpoint.ASSEMBLY_THEME_LINKS, AssemblyThemeLinksTable.INSTANCE),
  CATALOGS(APIEndpoint.CATALOGS, CatalogsTable.INSTANCE),
  CATALOG_CONFIGURATIONS(APIEndpoint.CATALOG_CONFIGURATIONS, CatalogConfigurationsTable.INSTANCE),
  CATALOG_LANG_LINKS(APIEndpoint.CATALOG_LANG_LINKS, CatalogLangLinksTable.INSTANCE),
  CATEGORIES(APIEndpoint.CATEGORIES, CategoriesTable.INSTANCE),
  CATEGORY_CAPTURE_LINK(APIEndpoint.CATEGORY_CAPTURES_LINKS, CategoryCaptureLinksTable.INSTANCE),
  COLLECTIONS(APIEndpoint.COLLECTIONS, CollectionsTable.INSTANCE),
  COMPANIES(APIEndpoint.COMPANIES, CompaniesTable.INSTANCE),
  DOCUMENTS(APIEndpoint.DOCUMENTS, DocumentsTable.INSTANCE),
  DRESSING_CONFIGURATION(APIEndpoint.DRESSING_CONFIGURATION, DressingConfigurationTable.INSTANCE),
  DRESSING_SHADE_LINKS(APIEndpoint.DRESSING_SHADE_LINKS, DressingShadeLinksTable.INSTANCE),
  DYNAMIC_FIELD_LINK(APIEndpoint.DYNAMIC_FIELD_LINKS, DynamicFieldLinksCacheCreator.INSTANCE),
  FURNITURES(APIEndpoint.FURNITURES, FurnitureCacheCreator.INSTANCE),
  FURNITURE_VARIANTS(APIEndpoint.FURNITURE_VARIANTS, FurnitureVariantsCacheCreator.INSTANCE),
  FURNITURE_VARIANT_LINKS(APIEndpoint.FURNITURE_VARIANT_LINKS, FurnitureVariantLinksCacheCreator.INSTANCE),
  FURNITURE_VIDEO_LINKS(APIEndpoint.FURNITURE_VIDEO_LINKS, FurnitureVideoLinksCacheCreator.INSTANCE),
  HOMEPAGES(APIEndpoint.HOMEPAGES, HomepagesCacheCreator.INSTANCE),
  LANGS(APIEndpoint.LANGS, LangsCacheCreator.INSTANCE),
  LOCATION_OVERRIDES(APIEndpoint.LOCATION_OVERRIDES, LocationOverridesCacheCreator.INSTANCE),
  OPTION(APIEndpoint.OPTIONS, OptionsCacheCreator.INSTANCE),
  OPTION_ITEM(APIEndpoint.OPTION_ITEM, OptionItemsCacheCreator.INSTANCE),
  PHOTO_VERSIONS(APIEndpoint.PHOTO_VERSION, PhotoVersionsCacheCreator.INSTANCE),
  POIS(APIEndpoint.POIS, PoisCacheCreator.INSTANCE),
  PPOIS(APIEndpoint.PPOIS, PpoisCacheCreator.INSTANCE),
  PREDEFINED_PROJECT(APIEndpoint.PREDEFINED_PROJECT, PredefinedProjectTable.INSTANCE),
  PRICE_CONFIGURATION(APIEndpoint.PRICE_CONFIGURATION, PriceConfigurationsTable.INSTANCE),
  PRICE_CONFIGURATION_LINK(APIEndpoint.PRICE_CONFIGURATION_LINK, PriceConfigurationLinksTable.INSTANCE),
  PRODUCT_SHEET_FIELD(APIEndpoint.PRODUCT_SHEET_FIELDS, ProductSheetFieldsTable.INSTANCE),
  PRODUCT_TYPES(APIEndpoint.PRODUCT_TYPES, ProductTypesTable.INSTANCE),
  SERVER_CAPTURES(APIEndpoint.SERVER_CAPTURES, ServerCapturesTable.INSTANCE),
  SHADES(APIEndpoint.SHADES, ShadesTable.INSTANCE),
  SHADE_CATEGORIES(APIEndpoint.SHADE_CATEGORIES, ShadeCategoriesTable.INSTANCE),
  SHADE_CATEGORY_LINKS(APIEndpoint.SHADE_CATEGORY_LINKS, ShadeCategoryLinksTable.INSTANCE),
  SHADE_TYPES(APIEndpoint.SHADE_TYPES, ShadeTypesTable.INSTANCE),
  STRUCTURES(APIEndpoint.STRUCTURES, StructuresCacheCreator.INSTANCE),
  TAGS(APIEndpoint.TAGS, TagsCacheCreator.INSTANCE),
  TAG_LINKS(APIEndpoint.TAG_LINKS, TagLinksCacheCreator.INSTANCE),
  THEMES(APIEndpoint.THEMES, DressingThemesCacheCreator.INSTANCE),
  THEME_LINKS(APIEndpoint.THEME_LINKS, DressingThemeLinksCacheCreator.INSTANCE),
  TRENDS(APIEndpoint.TRENDS, TrendsCacheCreator.INSTANCE),
  USER_INFOS(APIEndpoint.USER_INFOS, UserInfosCacheCreator.INSTANCE),
  VERSION(APIEndpoint.VERSION, VersionCacheCreator.INSTANCE),
  VIDEOS(APIEndpoint.VIDEOS, VideosCacheCreator.INSTANCE),
  VIDEO_VERSIONS(APIEndpoint.VIDEO_VERSIONS, VideoVersionsCacheCreator.INSTANCE),
  ZONES(APIEndpoint.ZONES, ZonesCacheCreator.INSTANCE),
  ZONE_LINKS(APIEndpoint.ZONE_LINKS, ZoneLinksCacheCreator.INSTANCE),
  ZONE_OVERRIDES(APIEndpoint.ZONE_OVERRIDES, ZoneOverridesCacheCreator.INSTANCE),
  ;

  private final APIEndpoint endpoint;

  /**
   * A raw Function1 whose argument and result types are not fixed here, so whoever invokes it must
   * pass the right argument and cast the result. Creators are either CacheCreator or Table
   * singletons, and the enum treats both alike.
   */
  private final Function1 creator;

  /**
   * Each constant passes an INSTANCE singleton, so every use of a given type shares one creator
   * object.
   */
  private ApiEndpointType(APIEndpoint endpoint, Function1 creator) {
    this.endpoint = endpoint;
    this.creator = creator;
  }

  public final Function1 getCreator() {
    return creator;
  }

  public final APIEndpoint getEndpoint() {
    return endpoint;
  }
}
