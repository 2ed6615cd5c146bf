/*
 * Answers the shared model's questions about currency, pricing, formatting, units and fixed
 * strings for the Android app. Per-catalog choices are read from AppPreferences under keys derived
 * from each catalog. Build-time choices come from resource values in the held context, and the
 * remaining answers are fixed literals. The price-display getter and setter read and write the
 * same key, and text and formatText produce HTML fragments.
 */
package app.files

import android.content.Context
import androidx.annotation.StringRes
import app.helpers.AppUtils
import app.prefs.AppPreferences
import app.prefs.NullableFloatPreferenceLoader
import com.talrerel.osmose.core.model.enums.project.ProjectSorting as ProjectSortingDefaults
import app.text.appendAllTo
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.ModelApp
import com.talrerel.osmose.core.model.enums.application.FormatType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayFormat
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import com.talrerel.osmose.core.model.enums.references.ReferencesMode
import com.talrerel.osmose.core.model.objects.server.Catalog
import flavor.FlavorHolder
import java.math.BigDecimal
import java.util.concurrent.ExecutionException
import app.merged.TextHelpers

open class AppModelImpl(@JvmField val context: Context) : ModelApp {
    /**
     * Returns the correct Catalog currency according to the user preferences
     * @param catalog concerned catalog
     */
    final override fun correctedCurrency(catalog: Catalog): String {
        // When the catalog's flag is set, the app-wide default currency replaces the catalog's
        // own.
        val key = AppPreferences.catalogKey(catalog, "CATALOG_DEFAULT_CURRENCY")
        return if (AppPreferences.getBoolean(context, key)) AppPreferences.defaultCurrency else catalog.safeCurrency()
    }

    /**
     * Returns the correct Catalog price coefficient according to the user preferences
     * @param catalog concerned catalog
     */
    final override fun correctedPriceCoefficient(catalog: Catalog): BigDecimal {
        val key = AppPreferences.catalogKey(catalog, "CATALOG_PRICE_COEFFICIENT")
        // Loaded through the preference cache; a null result means no override, so the catalog's
        // own coefficient is used. Loader failures come out as IllegalArgumentException with the
        // cause kept.
        val coefficient = try {
            AppPreferences.cache
                .getOrLoad(key, NullableFloatPreferenceLoader(context, key))
        } catch (executionException: ExecutionException) {
            throw IllegalArgumentException(
                "Error during optional float retrieving", executionException
            )
        }
        // BigDecimal(Double) keeps the float's binary value, so a stored 1.1f yields slightly more
        // than 1.1 rather than exactly 1.1.
        return if (coefficient != null) BigDecimal(coefficient.toDouble()) else catalog.priceCoefficient()
    }

    /**
     * Returns the correct price display according to the user preferences and catalog properties
     * @param catalog concerned catalog
     */
    final override fun correctedPriceDisplay(catalog: Catalog): Boolean {
        return AppPreferences.getBoolean(context, AppPreferences.catalogPriceDisplayKey(catalog))
    }

    /**
     * Formats a given text by a given format type.
     */
    final override fun formatText(formatType: FormatType, toFormat: String): String {
        // Eight extra chars cover the seven added by either tag pair. Email variants get the same
        // tags as the plain ones, and any other type throws.
        val builder = StringBuilder(toFormat.length + 8)
        when (formatType) {
            FormatType.BOLD, FormatType.BOLD_EMAIL -> builder.appendAllTo("<b>", toFormat, "</b>")
            FormatType.ITALIC, FormatType.ITALIC_EMAIL -> builder.appendAllTo("<i>", toFormat, "</i>")
            else -> throw IllegalArgumentException("Format type not handled : ${formatType}")
        }
        return builder.toString()
    }

    /**
     * True only when the resource flag is set; null means no override.
     */
    final override fun measurementSystemOverride(): MeasurementSystem? =
        if (context.resources.getBoolean(R.bool.inn_display_dimensions_in_meters)) MeasurementSystem.METRIC_M
        else null

    /**
     * Resolves the configured integer resource through a table from resource ids to formats, with
     * DEFAULT given as the fallback.
     */
    final override fun priceDisplayFormat(): PriceDisplayFormat? = AppUtils.mapResourceValue(
        context, R.integer.inn_price_display_format_value,
        mapOf(
            R.integer.inn_price_display_format_default to PriceDisplayFormat.DEFAULT,
            R.integer.inn_price_display_format_without_ecotax to PriceDisplayFormat.WITHOUT_ECOTAX
        ), PriceDisplayFormat.DEFAULT
    ) as PriceDisplayFormat?

    /**
     * Returns the project sorting anchored in user preferences.
     */
    final override fun projectSorting(): ProjectSorting {
        // An index at or past the enum size falls back to DEFAULT: with three values, 3 gives
        // DEFAULT and 2 gives the third value. A negative stored value throws
        // ArrayIndexOutOfBoundsException.
        val index: Int = AppPreferences.getInt(context, "PROJECT_SORTING")
        return if (ProjectSorting.values().size <= index) ProjectSortingDefaults.DEFAULT
        else ProjectSorting.values()[index]
    }

    final override fun referencesMode(): ReferencesMode? = AppUtils.mapResourceValue(
        context, R.integer.inn_references_mode_value,
        mapOf(
            R.integer.inn_references_mode_default to ReferencesMode.DEFAULT,
            R.integer.inn_references_mode_stressless to ReferencesMode.STRESSLESS
        ), ReferencesMode.DEFAULT
    ) as ReferencesMode?

    final override fun setPriceDisplay(catalog: Catalog, displayed: Boolean) {
        // Writes the key that correctedPriceDisplay reads, so the next read returns displayed.
        AppPreferences.setBoolean(context, AppPreferences.catalogPriceDisplayKey(catalog), displayed)
    }

    /**
     * Returns a string used commonly into the model
     * @param stringType type of string
     * @return string
     */
    override fun text(stringType: Strings): String =
        when (stringType) {
            Strings.FURNITURE_VOLUME_UNIT -> "L"
            Strings.FURNITURE_DIMENSION_UNIT_M -> "m"
            Strings.FURNITURE_DIMENSION_UNIT_INCH -> "in"
            Strings.FURNITURE_DIMENSION_UNIT_CM -> "cm"
            Strings.FURNITURE_WEIGHT_UNIT_KG -> "kg"
            Strings.FURNITURE_WEIGHT_UNIT_LB -> "lb"
            // Catalogues whose configuration names no currency are priced in euros.
            Strings.CURRENCY_DEFAULT -> "EUR"

            // Symbols go through getLocalizedString, so an active flavor can supply its own text.
            Strings.BULLET_SYMBOL -> getLocalizedString(R.string.inn_bullet_symbol)
            Strings.ELLIPSIZE_SYMBOL -> getLocalizedString(R.string.inn_ellipsize_symbol)

            // Blank when no login is stored.
            Strings.CREDENTIALS_CURRENT_MAIL -> AppPreferences.login ?: ""
            // No autolog account is configured: blank means none.
            Strings.CREDENTIALS_AUTOLOG -> ""
            // BCP 47 tag of the default locale, such as fr-FR.
            Strings.LANGUAGE_CODE -> java.util.Locale.getDefault().toLanguageTag()

            // HTML line break, matching the tags that formatText emits.
            Strings.NEWLINE -> "<br/>"

            // Both screenshot placeholder strings resolve to blank.
            Strings.SCREENSHOTATOR_EMPTY_I3DB -> ""

            Strings.SCREENSHOTATOR_EMPTY_G3DJ -> ""

            else -> throw IllegalArgumentException("${stringType} not supported yet by the SDK")
        }

    /**
     * While a flavor is active the string is resolved through TextHelpers.stringOf; otherwise the plain context
     * resource is used.
     */
    fun getLocalizedString(@StringRes id: Int): String =
        if (FlavorHolder.current != null) TextHelpers.stringOf(context, id) else context.getString(id)
}
