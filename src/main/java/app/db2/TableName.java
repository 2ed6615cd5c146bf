package app.db2;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

/**
 * Each table name carries the factory that creates its data; the pairing is fixed per constant and
 * does not follow the constant's name.
 */
public enum TableName {
    ACCESSORIES(AccessoryDataFactory2.instance),
    ACCESSORY_CATEGORIES(CollectionUtils.instance),
    ANALYTICS(ConfigurationListFactory.instance),
    ASSEMBLY_THEMES(AssemblyThemeDataFactory.instance),
    ASSEMBLY_THEME_LINKS(ProductDataFactory.instance),
    ASSEMBLY_LOCATIONS(MaterialDataFactory.instance),
    CATALOGS(CatalogDataFactory2.instance),
    CATEGORIES(CategoryDataFactory.instance),
    COLLECTIONS(SceneDataFactory.instance),
    CONFIGURATIONS(ConfigurationDataFactory.instance),
    DOCUMENTS(DocumentDataFactory.instance),
    DRESSING_THEMES(DressingThemeDataFactory.instance),
    DRESSING_THEME_LINKS(EnvironmentDataFactory.instance),
    DYNAMIC_FIELD_LINKS(AccessoryDataFactory.instance),
    ENVIRONMENTS(EnvironmentDataFactory2.instance),
    FURNITURES(FurnitureDataFactory.instance),
    FURNITURE_VARIANT_LINKS(ArticleTagDataFactory.instance),
    FURNITURE_VIDEO_LINKS(CatalogDataFactory.instance),
    ITEM_VERSIONS(LocalTagDataFactory.instance),
    LANGS(ModelDataFactory.instance),
    LOCAL_TAGS(LocalTagListFactory.instance),
    OPTIONS(OptionDataFactory.instance),
    OPTION_ITEMS(PanelDataFactory.instance),
    PREDEFINED_PROJECT(LayoutDataFactory.instance),
    PREFERENCES(PreferencesDataFactory.instance),
    PRICE_CONFIGURATIONS(SwatchDataFactory.instance),
    PRICE_CONFIGURATION_LINKS(TextureDataFactory.instance),
    PRODUCT_SHEET_FIELDS(ModelTagDataFactory.instance),
    PRODUCT_TYPES(MaterialTagDataFactory.instance),
    PROJECTS(DrawerState.instance),
    SERVER_CAPTURES(DrawerMode.instance),
    SHADES(ShadeDataFactory.instance),
    SHADE_CATEGORIES(ArticleDataFactory.instance),
    SHADE_TYPES(AnalyticsDataFactory.instance),
    STRUCTURES(StructureDataFactory.instance),
    TAGS(TagDataFactory.instance),
    TARGET_OVERRIDES(ShadeTagDataFactory.instance),
    USER_INFOS(UserInfosDataFactory.instance),
    VERSION(VersionDataFactory.instance),
    ZONE_LINKS(SpecialDataFactory.instance),
    ZONES(ImageDataFactory.instance);

    private final Function1 creator;

    /**
     * Built once from values(), so it lists every constant in declaration order.
     */
    private static final EnumEntries entries = com.bumptech.glide.d_2.p(values());

    /**
     * The creator is stored as given; nothing here checks it for null.
     */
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
