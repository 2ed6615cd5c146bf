/*
 * Turns one server catalog record into a request that writes a single row to the "catalogs" table.
 * It first reads the catalog's default language and its language links from the language cache,
 * then picks a translation from those links plus the signed-in user's language code. The row is
 * then filled in a fixed series of steps, each reading either the raw record or the chosen
 * translation. Enumerated strings go through safeFromValue and back out through serverValue, so
 * each stored text comes from an enum constant. The language lookups have to come first, because
 * both the translation and the measurement system depend on them.
 */
package app.cache

import com.google.common.base.Joiner
import com.talrerel.osmose.android.adapters.AdapterHelpers
import app.loader.ModelMapper as LangData
import app.cache.LangTable as LangProvider
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs
import com.talrerel.osmose.core.model.enums.prices.TaxMode
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.server.TranslationAvailableLanguage
import app.db.ColumnType
import app.db.QueryBuilder
import app.db.TableRequest
import app.db.ValueCollector
import app.db.ValueMap
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.TableName
import app.api3.ApiEndpointType
import app.android.util.PhotoStyle
import io.reactivex.rxjava3.functions.Function

/**
 * This is an RxJava Function, so it can be passed directly to a stream operator that maps each
 * catalog record to its table request. The object keeps no fields, so calls do not share any
 * state.
 */
object CatalogMapper : Function<ValueMap, TableRequest> {
    @Suppress("ComplexMethod")
    override fun apply(input: ValueMap): TableRequest {
        // We first look for the translation most adapted to the user language preferences and to the catalog
        val store = AdapterHelpers.createStore(input, "catalog")
        // Only the catalog store is ever added to this list, just before the return, so the
        // request carries exactly one collector.
        val enqueued = ArrayList<ValueCollector>()

        // A record without an id fails here with a NullPointerException from !!, because the row
        // key and the language-link query both depend on it.
        val catalogId: Long = input.getLongOrNull("id")!!

        val defaultLanguageId = input.getLongOrNull("default_lang_id")

        // This stays null when the record has no default_lang_id, or when the cache returns no row
        // for that id.
        var defaultLang: String? = null
        defaultLanguageId?.let {
            val langData = DataLayer.getInstance()!!.getData(TableName.LANGS) as LangData
            val langTable =
                langData.dataLayer.storage.getCache(ApiEndpointType.LANGS) as LangProvider
            // This queries the cache for one id and takes column 1 of the first row only. use
            // closes the cursor even if reading it throws.
            langTable.queryLangs(setOf(it)).use { cursor ->
                defaultLang = if (cursor.moveToNext()) cursor.getStringOrNull(1) else null
            }
        }

        // This is the same cache lookup as above, repeated so the default-language block can be
        // skipped without affecting the code below.
        val langData = DataLayer.getInstance()!!.getData(TableName.LANGS) as LangData
        val langIds = mutableSetOf<Long>()
        val langLinks = mutableListOf<Pair<Long?, Long?>>()
        val dataLayer = langData.dataLayer
        (dataLayer.storage.getCache(ApiEndpointType.LANGS) as LangProvider).database.query(
            QueryBuilder
                .queryBuilder(100)
                .apply {
                    // Every language link of the catalog is read.
                    selectColumns("catalog_lang_links", true, "lang_id", "fallback_lang_id")
                    // The query returns one row per link of this catalog, with two LONG columns in
                    // the declared order: lang_id and then fallback_lang_id.
                    fromTables("catalog_lang_links")
                    whereEqualLong(catalogId, "catalog_lang_links", "catalog_id")
                }
                .toString(),
            *arrayOf(ColumnType.LONG, ColumnType.LONG)
        ).use { linkCursor ->
            while (linkCursor.moveToNext()) {
                val langId = linkCursor.getLongOrNull(0)
                // A null lang_id is not collected for the name lookup, but its link is still kept
                // below. langIds is a set, so a repeated id is looked up only once.
                langId?.let {
                    langIds.add(it)
                }
                val fallbackId = linkCursor.getLongOrNull(1)
                langLinks.add(Pair(langId, fallbackId))
            }
        }

        // The map keeps cursor order and is keyed by id. A missing name is stored as an empty
        // string, because getStringOrEmpty is used.
        val langNames = LinkedHashMap<Long, String>()
        (dataLayer.storage.getCache(ApiEndpointType.LANGS) as LangProvider).queryLangs(langIds).use { cursor ->
            while (cursor.moveToNext()) {
                langNames[cursor.getLong(0)] = cursor.getStringOrEmpty(1)
            }
        }

        val availableLanguages = mutableListOf<TranslationAvailableLanguage>()
        // Each link produces one available language, in link order, including repeated links. For
        // example, links (3, null) and (null, 5), with the cache naming only 3, give (name of 3,
        // 3, null) and (null, null, 5).
        for (langLink in langLinks) {
            val langId = langLink.first
            val langName = if (langId != null) langNames[langId] else null
            availableLanguages.add(TranslationAvailableLanguage(langName, langLink.first, langLink.second))
        }

        val userInfoData = DataAccess.getUserInfosData()
        // The user info is loaded before it is read. When there is no user info or no language
        // code, an empty string is passed to chooseTranslations.
        userInfoData.loadUserInfo()
        val choice = TranslationChoice.chooseTranslations(availableLanguages, defaultLang, userInfoData.userInfo?.languageCode ?: "")
        val translation = AccentFolding.buildTranslationChoice(CacheTable.itemFactory, input, choice, false)
        // Any exception from reading or converting measurement_system falls back to METRIC_CM, so
        // a translation without that field still maps.
        val measurementSystem =
            try {
                MeasurementSystem.safeFromValue(translation.getString("measurement_system"))
            } catch (all: Exception) {
                MeasurementSystem.METRIC_CM
            }
        store.longs.run {
            put("_id", catalogId)
        }
        store.run {
            // short_name is computed by resolveTranslation from the translation's "name" field,
            // with the store and both column names passed along.
            putString("short_name", AdapterHelpers.resolveTranslation(translation, "name", store, "name", "short_name"))
            putString("description", translation.getNullableString("description"))
            // Each tab value is cast to String and converted through ServerTabs. Values that raise
            // IllegalArgumentException are dropped, and the rest are joined with commas. For
            // example, [a, bad, b], where bad raises, gives "a,b" as server values. An empty array
            // gives an empty string.
            putString(
                "furniture_description_tabs",
                Joiner.on(",").join(
                    (input.getArray("furniture_description_tabs").mapNotNull {
                        try {
                            FurnitureDescTabs.ServerTabs.safeFromValue(it as String).serverValue()
                        } catch (ignored: IllegalArgumentException) {
                            null
                        }
                    }.toList())
                )
            )
            // When the record has no visualization_mode, the value defaults to the server value of
            // USE_COMPANY_VALUE.
            putString(
                "visualization_mode",
                Mode3d.safeFromValue(
                    input.getStringOr(
                        "visualization_mode",
                        Mode3d.USE_COMPANY_VALUE.serverValue()
                    )
                )
                    .serverValue()
            )
        }
        store.longs.run {
            put("company_id", input.getLongOrNull("company_id"))
        }
        store.run {
            // Several policies carry a prefix that is removed before lookup. String.replace
            // removes every occurrence, not only a leading one, so "catalog_X" becomes "X".
            // photo_scale_policy is passed through without any prefix removal.
            putString(
                "catalog_photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr("catalog_photo_scale_policy", "").replace(
                        "catalog_",
                        ""
                    )
                )
                    .serverValue()
            )
            putString(
                "photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr(
                        "photo_scale_policy",
                        ""
                    )
                )
                    .serverValue()
            )
            putString(
                "shades_photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr("shades_photo_scale_policy", "").replace(
                        "shades_",
                        ""
                    )
                )
                    .serverValue()
            )
            putString(
                "accessories_photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr(
                        "accessories_photo_scale_policy",
                        ""
                    ).replace("accessories_", "")
                )
                    .serverValue()
            )
            putString(
                "accessory_categories_photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr(
                        "accessory_categories_photo_scale_policy",
                        ""
                    ).replace(
                        "accessory_category_",
                        ""
                    )
                )
                    .serverValue()
            )
            putString(
                "shade_categories_photo_style",
                PhotoStyle.safeFromValue(
                    input.getStringOr(
                        "shade_categories_photo_scale_policy",
                        ""
                    ).replace(
                        "shade_category_",
                        ""
                    )
                )
                    .serverValue()
            )

            // x is copied from the translation as it stands.
            putString("x", translation.getNullableString("x"))
            // The "z" column is filled from the translation's "y" field through
            // resolveTranslation, with "y" and "z" passed as the column names.
            putString("z", AdapterHelpers.resolveTranslation(translation, "y", store, "y", "z"))
            val defaultCurrency: String = Model.instance().text(Strings.CURRENCY_DEFAULT)
            // key must be set before resolveItemData and getStringOr read it. It remains
            // "currency" after this block.
            translation.key = "currency"
            // The default currency text is used in two cases: when resolveItemData returns null,
            // and when its data has no currency entry.
            putString(
                "currency",
                translation.resolveItemData()?.getStringOr(translation.key, defaultCurrency)
                    ?: defaultCurrency
            )
        }
        store.longs.run {
            // Both category ids are nullable and stay null when they are absent from the record.
            put("primary_category", input.getLongOrNull("primary_category_id"))
            put("secondary_category", input.getLongOrNull("secondary_category_id"))
        }
        store.booleans.run {
            // datasheet defaults to false. extended_cells is copied by putMapEntry, which is given
            // false as its default.
            put("datasheet", input.getBooleanOrDefault("datasheet", false))
            AdapterHelpers.putMapEntry(
                input,
                "extended_cells",
                false,
                this,
                "extended_cells"
            )
        }
        store.doubles.run {
            // A translation without price_coefficient gets 1.0.
            put("price_coefficient", translation.getDoubleOrDefault("price_coefficient", 1.0))
        }
        store.run {
            // The option_number fields are read and stored as strings, just like the option_string
            // fields.
            putString("option_string_1", input.getStringOrNull("option_string_1"))
            putString("option_string_2", input.getStringOrNull("option_string_2"))
            putString("option_string_3", input.getStringOrNull("option_string_3"))
            putString("option_string_4", input.getStringOrNull("option_string_4"))
            putString("option_string_5", input.getStringOrNull("option_string_5"))
            putString("option_number_1", input.getStringOrNull("option_number_1"))
            putString("option_number_2", input.getStringOrNull("option_number_2"))
            putString("option_number_3", input.getStringOrNull("option_number_3"))
            putString("option_number_4", input.getStringOrNull("option_number_4"))
            putString("option_number_5", input.getStringOrNull("option_number_5"))
        }
        store.doubles.run {
            // Every parametric bound is a nullable double, so a missing bound is stored as null
            // rather than as zero.
            put(
                "parametric_depth_default",
                input.getDoubleOrNull("parametric_depth_default")
            )
            put(
                "parametric_depth_max",
                input.getDoubleOrNull("parametric_depth_max")
            )
            put(
                "parametric_depth_min",
                input.getDoubleOrNull("parametric_depth_min")
            )
            put(
                "parametric_height_default",
                input.getDoubleOrNull("parametric_height_default")
            )
            put(
                "parametric_height_max",
                input.getDoubleOrNull("parametric_height_max")
            )
            put(
                "parametric_height_min",
                input.getDoubleOrNull("parametric_height_min")
            )
            put(
                "parametric_width_default",
                input.getDoubleOrNull("parametric_width_default")
            )
            put(
                "parametric_width_max",
                input.getDoubleOrNull("parametric_width_max")
            )
            put(
                "parametric_width_min",
                input.getDoubleOrNull("parametric_width_min")
            )
            put(
                "parametric_door_max_width",
                input.getDoubleOrNull("parametric_door_max_width")
            )
            put(
                "parametric_door_min_width",
                input.getDoubleOrNull("parametric_door_min_width")
            )
        }
        store.run {
            // A missing order key passes an empty string to SortingOrder.safeFromValue, and
            // whatever constant that returns is stored.
            putString(
                "accessory_order",
                SortingOrder.safeFromValue(input.getStringOr("accessory_order", "")).serverValue()
            )
            putString(
                "accessory_category_order",
                SortingOrder.safeFromValue(input.getStringOr("accessory_category_order", "")).serverValue()
            )
            putString(
                "location_order",
                SortingOrder.safeFromValue(input.getStringOr("location_order", "")).serverValue()
            )
            putString(
                "assembly_theme_order",
                SortingOrder.safeFromValue(input.getStringOr("assembly_theme_order", "")).serverValue()
            )
            putString(
                "capture_order",
                SortingOrder.safeFromValue(input.getStringOr("capture_order", "")).serverValue()
            )
            putString(
                "category_order",
                SortingOrder.safeFromValue(input.getStringOr("category_order", "")).serverValue()
            )
            putString(
                "dressing_theme_order",
                SortingOrder.safeFromValue(input.getStringOr("dressing_theme_order", "")).serverValue()
            )
            putString(
                "furniture_order",
                SortingOrder.safeFromValue(input.getStringOr("furniture_order", "")).serverValue()
            )
            putString(
                "furniture_variant_order",
                SortingOrder.safeFromValue(input.getStringOr("furniture_variant_order", "")).serverValue()
            )
            putString(
                "shade_order",
                SortingOrder.safeFromValue(input.getStringOr("shade_order", "")).serverValue()
            )
            putString(
                "shade_category_order",
                SortingOrder.safeFromValue(input.getStringOr("shade_category_order", "")).serverValue()
            )
            putString(
                "tag_order",
                SortingOrder.safeFromValue(input.getStringOr("tag_order", "")).serverValue()
            )
            putString(
                "video_order",
                SortingOrder.safeFromValue(input.getStringOr("video_order", "")).serverValue()
            )
            putString(
                "zone_order",
                SortingOrder.safeFromValue(input.getStringOr("zone_order", "")).serverValue()
            )
        }
        // Each search criterion is a pair of values: an enabled flag from the raw record,
        // defaulting to false, and a display name from the translation.
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "x_search_enabled",
                false,
                this,
                "x_search_enabled"
            )
        }
        store.run {
            putString("x_search_name", translation.getNullableString("x_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "y_search_enabled",
                false,
                this,
                "y_search_enabled"
            )
        }
        store.run {
            putString("y_search_name", translation.getNullableString("y_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "z_search_enabled",
                false,
                this,
                "z_search_enabled"
            )
        }
        store.run {
            putString("z_search_name", translation.getNullableString("z_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "name_search_enabled",
                false,
                this,
                "name_search_enabled"
            )
        }
        store.run {
            putString("name_search_name", translation.getNullableString("name_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "reference_search_enabled",
                false,
                this,
                "reference_search_enabled"
            )
        }
        store.run {
            putString("reference_search_name", translation.getNullableString("reference_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "collection_search_enabled",
                false,
                this,
                "collection_search_enabled"
            )
        }
        store.run {
            putString("collection_search_name", translation.getNullableString("collection_search_name"))
        }
        store.booleans.run {
            AdapterHelpers.putMapEntry(
                input,
                "provider_search_enabled",
                false,
                this,
                "provider_search_enabled"
            )
        }
        store.run {
            putString("provider_search_name", translation.getNullableString("provider_search_name"))
            // This stores the measurement system resolved before the store was filled.
            putString("measurement_system", measurementSystem.serverValue())
            // The preferred and fallback languages are those picked by chooseTranslations, not the
            // catalog's default language.
            putString("language_preferred", choice.preferredLanguage())
            putString("language_fallback", choice.fallbackLanguage())
            putString("cart_url", translation.getNullableString("cart_url"))
            // The display mode is read with the non-nullable getString and then converted by
            // TaxMode.fromValue from a string.
            putString(
                "price_d_m",
                TaxMode.fromValue(translation.getString("price_display_mode")).serverValue
            )
            // These three tax modes are converted from booleans that default to true when the
            // record lacks them.
            putString(
                "price_m",
                TaxMode.fromValue(
                    input.getBooleanOrDefault("is_price_stored_with_taxes", true)
                ).serverValue
            )
            putString(
                "ecot_m",
                TaxMode.fromValue(
                    input.getBooleanOrDefault("is_ecotax_stored_with_taxes", true)
                ).serverValue
            )
            putString(
                "ecom_m",
                TaxMode.fromValue(
                    input.getBooleanOrDefault("is_ecomobilier_stored_with_taxes", true)
                ).serverValue
            )
        }
        store.booleans.run {
            // Both inclusion flags default to true and are stored under the short column names
            // i_et_i_i_p and i_em_i_i_p.
            AdapterHelpers.putMapEntry(
                input,
                "is_ecotax_included_in_price",
                true,
                this,
                "i_et_i_i_p"
            )
            AdapterHelpers.putMapEntry(
                input,
                "is_ecomobilier_included_in_price",
                true,
                this,
                "i_em_i_i_p"
            )
        }
        store.doubles.run {
            // A translation without vat gets ConfigurationPrices.DEFAULT_VAT, converted to a
            // double.
            put("vat", translation.getDoubleOrDefault("vat", ConfigurationPrices.DEFAULT_VAT.toDouble()))
        }

        enqueued.add(store)
        return TableRequest("catalogs", enqueued)
    }
}
