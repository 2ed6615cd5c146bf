/*
 * Describes each remote endpoint the app syncs from, with a label, capability flags and the URLs
 * to call. An entry has a content path, from which the constructor derives its diff and to-remove
 * URLs, or a direct URL with its call mode, or both. The constructor rejects combinations that
 * break these rules. Callers pick an entry, often through from, and then ask it for a ready
 * ApiCall with diffCall, directCall or toRemoveCall. Each of these returns null when the entry
 * lacks the URL it needs.
 */
package com.talrerel.osmose.core.model.enums.api;

import static com.talrerel.osmose.core.model.enums.api.ApiCallMode.GET;
import static com.talrerel.osmose.core.model.enums.api.ApiCallMode.POST;
import static com.talrerel.osmose.core.model.enums.api.ApiType.TALREREL;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.HashMap;
import java.util.Map;

public enum APIEndpoint {
    /**
     * Arguments in order are label, required, list, diff compatible, JSON compatible, content
     * path, direct URL and direct call mode; this entry gets diffUrl accessories/diff.json and
     * toRemoveUrl accessories/to_remove.json.
     */
    ACCESSORIES(
            "Accessories", true, true, true, true, "accessories", null, null
    ),
    ACCESSORY_CATEGORIES(
            "Accessory categories",
            true,
            true,
            true,
            true,
            "accessory_categories",
            null,
            null
    ),
    ACCESSORY_CATEGORY_LINKS(
            "Accessory category links",
            true,
            true,
            true,
            true,
            "accessory_category_links",
            null,
            null
    ),
    ASSEMBLY_CONFIGURATIONS(
            "Assembly configurations",
            true,
            true,
            true,
            true,
            "accessorization/assembly_configurations",
            null,
            null
    ),
    ASSEMBLY_LINKS(
            "Assembly links",
            true,
            true,
            true,
            true,
            "accessorization/assembly_links",
            null,
            null
    ),
    ASSEMBLY_LOCATIONS(
            "Assembly locations",
            true,
            true,
            true,
            true,
            "accessorization/locations",
            null,
            null
    ),
    ASSEMBLY_LOCATION_LINKS(
            "Assembly location links",
            true,
            true,
            true,
            true,
            "accessorization/location_links",
            null,
            null
    ),
    ASSEMBLY_THEMES(
            "Assembly themes",
            true,
            true,
            true,
            true,
            "accessorization/themes",
            null,
            null
    ),
    ASSEMBLY_THEME_LINKS(
            "Assembly theme links",
            true,
            true,
            true,
            true,
            "accessorization/theme_links",
            null,
            null
    ),
    CATALOGS("Catalogs", true, true, true, true, "catalogs", null, null),
    /**
     * With no content path it must be neither diff nor JSON compatible, so it is fetched only
     * through its direct GET URL.
     */
    CATALOG_ACCESSES(
            "Catalog accesses",
            false,
            true,
            false,
            false,
            null,
            "catalog_accesses.json",
            GET
    ),
    CATALOG_CONFIGURATIONS(
            "Catalog configurations",
            true,
            true,
            true,
            true,
            "catalog_configurations",
            null,
            null
    ),
    CATALOG_LANG_LINKS(
            "Catalog - lang links", true, true, true, true, "catalog_lang_links", null, null
    ),
    CATEGORIES("Categories", true, true, true, true, "categories", null, null),
    CATEGORY_CAPTURES_LINKS(
            "Category-captures links", true, true, true, true, "category_capture_links", null
            , null
    ),
    COLLECTIONS("Collections", true, true, true, true, "collections", null, null),
    COMPANIES("Companies", true, true, true, true, "companies", null, null),
    DOCUMENTS("Documents", true, true, true, true, "documents", null, null),
    DRESSING_CONFIGURATION(
            "Dressing configurations",
            true,
            true,
            true,
            true,
            "dressing_configurations",
            null,
            null
    ),
    DRESSING_SHADE_LINKS(
            "Dressing shade links", true, true, true, true, "dressing_links", null, null
    ),
    DYNAMIC_FIELD_LINKS(
            "Datasheet item links", true, true, true, true, "dynamic_fields", null, null
    ),

    FURNITURES("Furnitures", true, true, true, true, "furnitures", null, null),
    FURNITURE_VARIANTS(
            "Furniture variants", true, true, true, true, "furniture_variants", null, null
    ),
    FURNITURE_VARIANT_LINKS(
            "Furniture variant links",
            true,
            true,
            true,
            true,
            "furniture_variant_links",
            null,
            null
    ),
    FURNITURE_VIDEO_LINKS(
            "Furniture video links", true, true, true, true, "furniture_video_links", null,
            null
    ),

    HOMEPAGES("Homepages", true, true, true, true, "homepages", null, null),
    JSONS("JSONS", false, true, false, false, null, "jsons.json", GET),

    LANGS("Langs", true, true, true, true, "langs", null, null),
    LOCATION_OVERRIDES(
            "Location overrides", true, true, true, true, "modelable_location_overrides", null
            , null
    ),

    OPTIONS("Options", true, true, true, true, "options", null, null),
    OPTION_ITEM("Option items", true, true, true, true, "option_items", null, null),
    PHOTO_VERSION("Photo versions", true, true, true, true, "photo_versions", null, null),
    POIS("POIS", true, true, true, true, "point_of_informations", null, null),
    PPOIS("PPOIS", true, true, true, true, "photo_point_of_informations", null, null),
    PREDEFINED_PROJECT(
            "Predefined projects", true, true, true, true, "predefined_projects", null, null
    ),
    PRICE_CONFIGURATION(
            "Price configurations", true, true, true, true, "price_configurations", null, null
    ),
    PRICE_CONFIGURATION_LINK(
            "Price configuration links",
            true,
            true,
            true,
            true,
            "price_configuration_links",
            null,
            null
    ),
    PRODUCT_SHEET_FIELDS(
            "Datasheet items", true, true, true, true, "product_sheet_fields", null, null
    ),
    PRODUCT_TYPES("Product types", false, true, true, true, "product_types", null, null),

    /**
     * The only entry whose direct call uses POST; with every flag false and no content path, it
     * has no diff call and no to-remove call.
     */
    SECURITY("Security API", false, false, false, false, null, "security", POST),

    SERVER_CAPTURES("Server captures", true, true, true, true, "captures", null, null),
    SHADES("Shades", true, true, true, true, "shades", null, null),
    SHADE_CATEGORIES(
            "Shade categories", true, true, true, true, "shade_categories", null, null
    ),
    SHADE_CATEGORY_LINKS(
            "Shade category links", true, true, true, true, "shade_category_links", null, null
    ),
    SHADE_TYPES("Shade types", false, true, true, true, "shade_types", null, null),
    STRUCTURES("Structures", true, true, true, true, "structures", null, null),
    TAGS("Tags", true, true, true, true, "tags", null, null),
    TAG_LINKS("Tag links", true, true, true, true, "tag_links", null, null),
    THEMES("Themes", true, true, true, true, "themes", null, null),
    THEME_LINKS("Theme links", true, true, true, true, "theme_links", null, null),
    TIME("Time", false, false, false, false, null, "time/current.json", GET),
    TRENDS("Trends", true, true, true, true, "trends", null, null),
    USER_INFOS(
            "User infos", false, false, false, false, null, "user_info.json", GET
    ),

    /**
     * Has both a content path and a direct URL, so it still gets diffUrl version/diff.json even
     * though it is not diff compatible, because that URL is derived from the path alone.
     */
    VERSION(
            "Version", true, false, false, true, "version", "version/current.json", GET
    ),
    VIDEOS("Videos", true, true, true, true, "videos", null, null),
    VIDEO_VERSIONS(
            "Video versions", true, true, true, true, "video_versions", null, null
    ),

    ZONES("Zones", true, true, true, true, "zones", null, null),
    ZONE_LINKS("Zone links", true, true, true, true, "zone_links", null, null),
    ZONE_OVERRIDES(
            "Zone overrides", true, true, true, true, "modelable_zone_overrides", null, null
    );

    /**
     * Human-readable label, also used in the constructor's error messages.
     */
    public final String apiName;
    public final boolean isRequired;
    private final String directUrl;
    /**
     * Method used by directCall; set to GET when no direct URL is given.
     */
    public final ApiCallMode directCallMode;
    /**
     * The content path exactly as given, null for direct-only entries; it is the key that from
     * matches against.
     */
    public final String serverEndpoint;
    public final String diffUrl;
    public final String toRemoveUrl;
    private final boolean isList;
    private final boolean diffCompatible;
    private final boolean jsonCompatible;

    /**
     * The checks run while the enum initializes, so an inconsistent constant throws during class
     * initialization and the enum fails to load.
     */
    APIEndpoint(
            final String apiName,
            final boolean isRequired,
            final boolean isList,
            final boolean diffCompatible,
            final boolean jsonCompatible,
            final String contentApiUrl,
            final String directUrl, final ApiCallMode directCallMode
    ) {
        this.apiName = apiName;
        this.isRequired = isRequired;
        this.isList = isList;
        this.diffCompatible = diffCompatible;
        this.jsonCompatible = jsonCompatible;
        if (directUrl != null) {
            if (directCallMode == null) {
                throw new IllegalArgumentException(
                        apiName + " defines a direct call url, but no direct call mode."
                );
            }
            this.directUrl = directUrl;
            this.directCallMode = directCallMode;
        } else {
            // isDiffCompatible reads the field assigned above, which is why the flags are set
            // first; if they were not, it would read false. An entry that is not diff compatible
            // must therefore supply a direct URL.
            if (!isDiffCompatible()) {
                throw new IllegalArgumentException(
                        apiName + " is not diff compatible, but no direct url is provided."
                );
            }
            this.directUrl = null;
            // This default keeps directCallMode non-null, but directCall still returns null
            // because directUrl is null.
            this.directCallMode = GET;
        }

        this.serverEndpoint = contentApiUrl;
        // Both URLs are built by adding a suffix to the path; for example, "tags" gives
        // tags/diff.json and tags/to_remove.json.
        if (contentApiUrl != null) {
            diffUrl = contentApiUrl + "/diff.json";
            toRemoveUrl = contentApiUrl + "/to_remove.json";
        } else {
            // Without a path, diff or JSON compatibility would have no URL to use, so the
            // constructor rejects it.
            if (diffCompatible || jsonCompatible) {
                throw new IllegalArgumentException(
                        apiName + " is diff or json compatible, but no server endpoint is provided."
                );
            }
            diffUrl = null;
            toRemoveUrl = null;
        }
    }

    /**
     * Scans all constants for an exact match on serverEndpoint, so "accessorization/themes"
     * returns ASSEMBLY_THEMES; it returns null when nothing matches. value must be non-null
     * because equals is called on it.
     */
    public static APIEndpoint from(final String value) {
        for (final APIEndpoint type : values()) {
            if (value.equals(type.serverEndpoint)) return type;
        }
        return null;
    }

    /**
     * Builds a GET delta request with the application name and the last update timestamp under the
     * keys application and last_update_date; returns null for entries without a content path.
     */
    public ApiCall diffCall(final String application, final long lastUpdateDate) {
        if (diffUrl != null) {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("application", application);
            params.put("last_update_date", lastUpdateDate);
            return new ApiCall(TALREREL, GET, diffUrl, null, null, null, params);
        }
        return null;
    }

    /**
     * Passes the caller's parameters through unchanged with the entry's own call mode; returns
     * null for entries with no direct URL, which is most of them.
     */
    public ApiCall directCall(final Map<String, Object> parameters) {
        if (directUrl != null) {
            return new ApiCall(TALREREL, directCallMode, directUrl, null, null, null, parameters);
        }
        return null;
    }

    /** @return if the endpoint can be cached in JSON format. */
    public boolean isCachedJsonCompatible() {
        return jsonCompatible;
    }

    /** @return if the endpoint can be updated via delta-synch or not. */
    public boolean isDiffCompatible() {
        return diffCompatible;
    }

    /** @return if the endpoint is a list. */
    public boolean isList() {
        return isList;
    }

    /**
     * Builds a POST to the to_remove.json URL with no parameters; returns null when the entry has
     * no content path.
     */
    public ApiCall toRemoveCall() {
        if (toRemoveUrl != null) {
            return new ApiCall(TALREREL, POST, toRemoveUrl, null, null, null, null);
        }
        return null;
    }
}
