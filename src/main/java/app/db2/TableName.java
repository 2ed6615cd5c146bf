/*
 * Lists the tables, each bound to a creator function taken from the singleton INSTANCE of a data
 * or list factory. Callers obtain a table's creator through getCreator, and getEntries exposes
 * every constant as a Kotlin EnumEntries list. The pairing is fixed by the argument each constant
 * passes and does not follow the table's name.
 */
package app.db2;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

public enum TableName {
    /**
     * Go by this list, not by names: ANALYTICS maps to ConfigurationListFactory and ZONES to
     * ImageDataFactory, so renaming or reordering a constant must keep its factory argument with
     * it.
     */
    ACCESSORIES(AccessoryDataFactory2.INSTANCE),
    ACCESSORY_CATEGORIES(AccessoryCategoryDataFactory.INSTANCE),
    ANALYTICS(ConfigurationListFactory.INSTANCE),
    ASSEMBLY_THEMES(AssemblyThemeDataFactory.INSTANCE),
    ASSEMBLY_THEME_LINKS(ProductDataFactory.INSTANCE),
    ASSEMBLY_LOCATIONS(MaterialDataFactory.INSTANCE),
    CATALOGS(CatalogDataFactory2.INSTANCE),
    CATEGORIES(CategoryDataFactory.INSTANCE),
    COLLECTIONS(SceneDataFactory.INSTANCE),
    CONFIGURATIONS(ConfigurationDataFactory.INSTANCE),
    DOCUMENTS(DocumentDataFactory.INSTANCE),
    DRESSING_THEMES(DressingThemeDataFactory.INSTANCE),
    DRESSING_THEME_LINKS(EnvironmentDataFactory.INSTANCE),
    DYNAMIC_FIELD_LINKS(AccessoryDataFactory.INSTANCE),
    ENVIRONMENTS(EnvironmentDataFactory2.INSTANCE),
    FURNITURES(FurnitureDataFactory.INSTANCE),
    FURNITURE_VARIANT_LINKS(ArticleTagDataFactory.INSTANCE),
    FURNITURE_VIDEO_LINKS(CatalogDataFactory.INSTANCE),
    ITEM_VERSIONS(LocalTagDataFactory.INSTANCE),
    LANGS(ModelDataFactory.INSTANCE),
    LOCAL_TAGS(LocalTagListFactory.INSTANCE),
    OPTIONS(OptionDataFactory.INSTANCE),
    OPTION_ITEMS(PanelDataFactory.INSTANCE),
    PREDEFINED_PROJECT(LayoutDataFactory.INSTANCE),
    PREFERENCES(PreferencesDataFactory.INSTANCE),
    PRICE_CONFIGURATIONS(SwatchDataFactory.INSTANCE),
    PRICE_CONFIGURATION_LINKS(TextureDataFactory.INSTANCE),
    PRODUCT_SHEET_FIELDS(ModelTagDataFactory.INSTANCE),
    PRODUCT_TYPES(MaterialTagDataFactory.INSTANCE),
    PROJECTS(ProjectDataFactory.INSTANCE),
    SERVER_CAPTURES(ServerCaptureDataFactory.INSTANCE),
    SHADES(ShadeDataFactory.INSTANCE),
    SHADE_CATEGORIES(ArticleDataFactory.INSTANCE),
    SHADE_TYPES(AnalyticsDataFactory.INSTANCE),
    STRUCTURES(StructureDataFactory.INSTANCE),
    TAGS(TagDataFactory.INSTANCE),
    TARGET_OVERRIDES(ShadeTagDataFactory.INSTANCE),
    USER_INFOS(UserInfosDataFactory.INSTANCE),
    VERSION(VersionDataFactory.INSTANCE),
    ZONE_LINKS(SpecialDataFactory.INSTANCE),
    ZONES(ImageDataFactory.INSTANCE);

    /**
     * Stored as a raw Function1, so its argument and result types are not checked here and callers
     * must cast the result.
     */
    private final Function1 creator;

    /**
     * Built once from values() during class initialization, so entries keep declaration order;
     * reordering constants changes both ordinals and the order callers iterate.
     */
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    TableName(Function1 function1) {
        this.creator = function1;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final Function1 getCreator() {
        return this.creator;
    }
}
