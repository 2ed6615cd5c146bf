/*
 * Keeps the app's typed settings in an encrypted SharedPreferences store, with one LRU cache per
 * value type in front of it and a coded default for every known key. Each getter first computes
 * the key's fallback, which also rejects unknown keys. It then reads the stored value with that
 * fallback and caches the result. Each setter checks the key the same way, writes through an
 * editor and evicts the cached entry so the next read reloads it. init must run before any access,
 * because preferences is lateinit and many defaults are refused while config is null.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.TypedValue
import app.http.LruCache
import app.scene3.ShaderQuality
import app.settings2.CatalogScreenIds
import app.screenshot.ScreenshotDimensionMode
import app.screenshot.ScreenshotOverlayMode
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.configuration.VersionConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator
import java.util.Date
import java.util.concurrent.ExecutionException

object AppPreferences {
    /**
     * One cache per value type, each holding up to 100 keys; an entry stays until its setter or
     * reset evicts it, or until the LRU limit drops it.
     */
    private val booleanCache = LruCache<String, Boolean>(100)
    private val intCache = LruCache<String, Int>(100)
    private val floatCache = LruCache<String, Float>(100)
    private val stringCache = LruCache<String, String>(100)
    @JvmField
    val mixedCache = LruCache<String, Float?>(100)
    /**
     * Same object as mixedCache; within this object only reset clears it.
     */
    val cache get() = mixedCache

    /** The app-wide default currency, that catalogs flagged CATALOG_DEFAULT_CURRENCY show prices in. */
    val defaultCurrency: String
        get() = Model.instance().text(Strings.CURRENCY_DEFAULT)
    /**
     * Assigned by init; any read or write before that throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: EncryptedPreferences
    /**
     * Set by init. The fallbacks only test it for null, as a gate for the keys that need a
     * configuration.
     */
    private var config: AutoApplyCallback? = null
    /**
     * Returned as the CONFIGURATION_MAX_COUNT default; it starts at 0.
     */
    private var configurationCount = 0
    private var lastValue: String? = null

    /**
     * Opens the app's (encrypted) preferences; the application calls it once at start.
     */
    fun init(context: Context) {
        // The application context is kept because this object lives for the whole process.
        preferences = EncryptedPreferences(context.applicationContext)
        // The defaults read after the keys listed first come with the app's configuration.
        config = CatalogScreenIds()
    }

    internal fun getPreferences(): SharedPreferences {
        return preferences
    }

    /**
     * Returns the default for a key, or throws IllegalArgumentException for a key it does not
     * know. getBoolean and setBoolean rely on that throw to check keys. The fixed keys and the
     * per-catalog prefixes answer even before init.
     */
    internal fun fallbackBoolean(context: Context, key: String): Boolean {
        when (key) {
            "FULL_DOWNLOAD",
            "IS_AR_CORE_AVAILABLE" -> return false
        }

        when {
            // Prefix match, because catalogKey appends the catalog id: "CATALOG_PRICE_DISPLAY42"
            // defaults to true.
            key.startsWith("CATALOG_DEFAULT_CURRENCY") -> return false
            key.startsWith("CATALOG_PRICE_DISPLAY") -> return true
        }

        // The remaining defaults are only known once a configuration is set
        if (config == null) {
            throw IllegalArgumentException("Invalid app parameter key")
        }

        return when (key) {
            "DOWNLOAD_ALL_SWITCH" -> context.getResources().getBoolean(R.bool.splaschscreen_download_all_default_state)
            "ANALYTICS_STATE" -> true
            "CRASH_REPORTING_STATE" -> true
            "NEVER_DISPLAY_AUTO_HELP_IN_AR" -> false
            "AR_CORE_COMPATIBILITY_POPUP" -> false
            "CONFIGURATOR_SCRIPTS_DETAILED_REPORTS" -> false
            "CLOSE_BIG_LOADING" -> false
            "STORE_MODE" -> false
            "DEEP_LINK_RECEIVED" -> false
            "SCREENSHOTATOR_OUTPUT_TRANSPARENT" -> false
            else -> {
                // Any other key must be a catalog screen id; those default to true, except in the
                // screenshot generator.
                if (!CatalogScreenIds.screenIds.contains(key)) {
                    throw IllegalArgumentException("Invalid app parameter key : $key")
                }
                !ModelConfiguration.isScreenshotGenerator
            }
        }
    }

    @JvmStatic
    fun fallbackFloat(context: Context, key: String): Float {
        when {
            // Per-catalog coefficient keys carry the catalog id as a suffix and default to 1.0.
            key.startsWith("CATALOG_PRICE_COEFFICIENT") -> return 1.0f
        }
        when (key) {
            "CONTRAST_VALUE" -> {
                val typedValue = TypedValue()
                val resources: Resources = context.resources
                val dimenId = R.fraction.inn_contrast_default_value
                // resolveRefs is true, so a resource that points to another value yields the final
                // one.
                resources.getValue(dimenId, typedValue, true)
                return typedValue.getFloat()
            }
            "SATURATION_VALUE" -> {
                val typedValue = TypedValue()
                val resources: Resources = context.resources
                val dimenId = R.fraction.inn_saturation_default_value
                resources.getValue(dimenId, typedValue, true)
                return typedValue.getFloat()
            }
        }
        when (key) {
            "LUMINOSITY_VALUE" -> {
                val typedValue = TypedValue()
                val resources: Resources = context.resources
                val dimenId = R.fraction.inn_luminosity_default_value
                resources.getValue(dimenId, typedValue, true)
                return typedValue.getFloat()
            }
        }

        // The remaining defaults are only known once a configuration is set
        if (config == null) {
            throw IllegalArgumentException("Invalid app parameter key")
        }

        when (key) {
            "TRANSLATION_FILTER_BETA" -> return 0.005f
            "TRANSLATION_FILTER_DCUTOFF" -> return 7.0f
            "TRANSLATION_FILTER_MINCUTOFF" -> return 50.0f
            "ROTATION_FILTER_BETA" -> return 0.01f
            "ROTATION_FILTER_DCUTOFF" -> return 1.5f
            "ROTATION_FILTER_MINCUTOFF" -> return 50.0f
            "LAST_ROOM_SURFACE" -> return 0.0f
            "CONFIGURATOR_INITIAL_ZOOM" -> {
                val typedValue = TypedValue()
                val resources: Resources = context.resources
                val dimenId = R.fraction.inn_configurator_camera_position_factor
                resources.getValue(dimenId, typedValue, true)
                return typedValue.getFloat()
            }
        }

        throw IllegalArgumentException("Invalid app parameter key : $key")
    }

    internal fun fallbackInt(context: Context, key: String): Int {
        // Enum defaults are stored as ordinals, so reordering those enum constants changes what
        // the stored ints mean.
        when (key) {
            "RENDERER_QUALITY" -> return ShaderQuality.HIGH.ordinal
            "PROJECT_SORTING" -> return ProjectSorting.DEFAULT.ordinal
            "RENDERER_CAMERA_SENSIBILITY" -> return TrackballManipulator.Sensibility.MEDIUM.ordinal
            "CAMERA_QUALITY" -> return context.getResources().getInteger(R.integer.inn_default_camera_quality)
            "CONFIGURATION_MAX_COUNT" -> return configurationCount
        }

        // The remaining defaults are only known once a configuration is set
        if (config == null) {
            throw IllegalArgumentException("Invalid app parameter key")
        }

        when (key) {
            "FILTER_ORDER" -> return 6
            "LAST_SELECTED_STORE" -> return 0
            "SCREENSHOTATOR_OUTPUT_WIDTH" -> return 0
            "SCREENSHOTATOR_OUTPUT_HEIGHT" -> return 0
            "SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL" -> return 0
            "SCREENSHOTATOR_VIEW_ANGLE_VERTICAL" -> return -30
            "SCREENSHOTATOR_FOV_FACTOR" -> return 2
        }

        throw IllegalArgumentException("Invalid app parameter key : $key")
    }

    /**
     * The two screenshot keys resolve their mode from resources and store the constant's name.
     * Every other key needs config and one of the listed names.
     */
    internal fun fallbackString(context: Context, key: String): String {
        return when (key) {
            "CONFIGURATOR_SCREENSHOT_DIMENSIONS" -> ScreenshotDimensionMode.INSTANCE.resolveMode(
                context,
                ScreenshotDimensionMode.dimensionModeResId
            ).name
            "CONFIGURATOR_SCREENSHOT_OVERLAY" -> ScreenshotOverlayMode.INSTANCE.resolveMode(
                context,
                ScreenshotOverlayMode.defaultModeResId
            ).name
            else -> {
                // The remaining defaults are only known once a configuration is set
                if (config == null) {
                    throw IllegalArgumentException("Invalid app parameter key")
                }
                when (key) {
                    "VISUALIZATION_MODE" -> VersionConfiguration.VISUALIZATION_MODE.serverValue()
                    "LAST_FIRST_NAME",
                    "LAST_STORE_MANAGER_NAME",
                    "LAST_LAST_NAME",
                    "LAST_PHONE_NUMBER",
                    "DEEP_LINK_URI",
                    "LAST_STORE_NAME",
                    "LAST_COMPANY",
                    "LAST_EMAIL",
                    "DOWNLOAD_MODE_ID",
                    "LAST_DRIVE_ACCOUNT",
                    "LAST_ADDRESS_STREET",
                    "LAST_ADDRESS_ZIPCODE",
                    "LAST_ADDRESS_CITY" -> ""
                    else -> throw IllegalArgumentException("Invalid app parameter key : $key")
                }
            }
        }
    }

    fun getAvailableModes(context: Context): ArrayList<Mode3d> {
        val list = ArrayList<Mode3d>(2)
        // VIEWER is always offered, first.
        list.add(Mode3d.VIEWER)
        // AR and SERVER_DEFAULT are added only outside the screenshot generator and when
        // IS_AR_CORE_AVAILABLE is true. That key defaults to false, so until it is set the list
        // holds VIEWER alone.
        if (!ModelConfiguration.isScreenshotGenerator && getBoolean(
                context,
                "IS_AR_CORE_AVAILABLE"
            )
        ) {
            list.add(Mode3d.AR)
            list.add(Mode3d.SERVER_DEFAULT)
        }
        return list
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean {
        try {
            // The fallback argument is evaluated before the store is read. An unknown key
            // therefore throws even if a value was stored under it. The first value read stays
            // cached until setBoolean or reset evicts it.
            return booleanCache.getOrPut(key, {
                getPreferences().getBoolean(
                    key,
                    fallbackBoolean(context, key)
                )
            })
        } catch (e: ExecutionException) {
            // A failure inside the cache loader is rethrown as IllegalArgumentException, like an
            // unknown key.
            throw IllegalArgumentException("Error during boolean retrieving", e)
        }
    }

    /** getBoolean, under the name some callers use. */
    @JvmStatic
    fun getBoolean2(context: Context, key: String): Boolean = getBoolean(context, key)

    fun getFloat(context: Context, key: String): Float {
        try {
            // Same lookup order as getBoolean: the key is checked through fallbackFloat, then the
            // stored value is read and cached.
            return floatCache.getOrPut(key, {
                getPreferences().getFloat(
                    key,
                    fallbackFloat(context, key)
                )
            })
        } catch (e: ExecutionException) {
            throw IllegalArgumentException("Error during float retrieving", e)
        }
    }

    fun getInt(context: Context, key: String): Int {
        try {
            return intCache.getOrPut(key, {
                getPreferences().getInt(
                    key,
                    fallbackInt(context, key)
                )
            })
        } catch (e: ExecutionException) {
            throw IllegalArgumentException("Error during integer retrieving", e)
        }
    }

    /**
     * Despite its name, this reads a boolean.
     */
    fun getPreference(context: Context, key: String) = getBoolean(context, key)

    /**
     * Widens the cached float, so the result has only float precision.
     */
    fun getDouble(context: Context, key: String) = getFloat(context, key).toDouble()

    @JvmStatic
    fun getCurrentLogin() = getLogin()

    val login: String? @JvmName("login") get() = getLogin()

    val password: String? @JvmName("password") get() = getPassword()

    // An empty stored value counts as absent
    /** A login is stored: the splash offers to synchronize rather than to connect. */
    fun isSignedIn(): Boolean = getLogin() != null

    fun getLogin(): String? {
        val str = getPreferences().getString("LOGIN", null)
        // A stored empty string reads as null. For example "" gives null, "bob" gives "bob", and a
        // missing key gives null.
        return if (str == null || str.length != 0) str else null
    }

    fun getPassword(): String? {
        val password = getPreferences().getString("PASSWORD", null)
        return if (password == null || password.length != 0) password else null
    }

    @JvmStatic
    fun getString(context: Context, key: String): String {
        try {
            // The fallback is never null, so the store returns a string here.
            return stringCache.getOrPut(key, {
                getPreferences().getString(
                    key,
                    fallbackString(context, key)
                )!!
            })
        } catch (e: ExecutionException) {
            throw IllegalArgumentException("Error during string retrieving", e)
        }
    }

    @JvmStatic
    fun catalogKey(catalog: Catalog?, str: String?): String {
        // Appends the catalog id to the prefix, or 0 when there is no catalog:
        // ("CATALOG_PRICE_DISPLAY", id 7) gives "CATALOG_PRICE_DISPLAY7".
        return StringBuilder(str).append(catalog?.id ?: 0L).toString()
    }

    fun catalogPriceDisplayKey(catalog: Catalog): String {
        return catalogKey(catalog, "CATALOG_PRICE_DISPLAY")
    }

    @JvmStatic
    fun setInt(context: Context, i: Int, key: String) {
        // Called only as a key check: an unknown key throws before anything is written, and the
        // returned default is discarded.
        fallbackInt(context, key)
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        preferencesEditor.putInt(key, i)
        preferencesEditor.apply()
        // Evicting after the write makes the next getInt read the new value instead of the cached
        // one.
        intCache.remove(key)
    }

    fun setFloat(context: Context, str: String, f: Float) {
        fallbackFloat(context, str)
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        preferencesEditor.putFloat(str, f)
        preferencesEditor.apply()
        floatCache.remove(str)
    }


    @JvmStatic
    fun setString(context: Context, key: String, value: String) {
        fallbackString(context, key)
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        preferencesEditor.putString(key, value)
        preferencesEditor.apply()
        stringCache.remove(key)
    }

    @JvmStatic
    fun setBoolean(context: Context, key: String, z: Boolean) {
        fallbackBoolean(context, key)
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        preferencesEditor.putBoolean(key, z)
        preferencesEditor.apply()
        booleanCache.remove(key)
    }

    /**
     * LAST_CACHE_UPDATE is kept as text and is not cached; passing null deletes the key.
     */
    fun setLastCacheUpdate(date: Date?) {
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        if (date == null) {
            preferencesEditor.remove("LAST_CACHE_UPDATE")
        } else {
            preferencesEditor.putString("LAST_CACHE_UPDATE", app.merged.TextHelpers.storedDateText(date))
        }
        preferencesEditor.apply()
    }

    /**
     * Written as a Long, with no key check and no cache.
     */
    fun setDownloadSizeId(i: Long) {
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        preferencesEditor.putLong("DOWNLOAD_SIZE_ID", i)
        preferencesEditor.apply()
    }

    fun setDownloadSize(size: Long) = setDownloadSizeId(size)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = setBoolean(context, key, value)

    // Drops the connected user's password; the login too when asked
    fun resetConnectedUser(clearLogin: Boolean) = clearCredentials(clearLogin)

    // Forgets every stored preference and cached value
    fun reset() {
        // Clearing the caches as well keeps getters from returning values that are no longer
        // stored.
        getPreferences().edit().clear().apply()
        booleanCache.clear()
        intCache.clear()
        floatCache.clear()
        stringCache.clear()
        cache.clear()
    }

    /**
     * Both flags default to true. Only the keys asked for are removed, in one editor.
     */
    fun clearCredentials(clearLogin: Boolean = true, clearPassword: Boolean = true) {
        val preferencesEditor: SharedPreferences.Editor = getPreferences().edit()
        if (clearLogin) {
            preferencesEditor.remove("LOGIN")
        }
        if (clearPassword) {
            preferencesEditor.remove("PASSWORD")
        }
        preferencesEditor.apply()
    }

    /** [clearCredentials] as the splash coroutines call it: bits 1 and 2 of the mask keep a flag's default. */
    @JvmStatic
    fun applyFlags(prefs: AppPreferences, clearLogin: Boolean, clearPassword: Boolean, mask: Int, marker: Any?) =
        prefs.clearCredentials(mask and 1 != 0 || clearLogin, mask and 2 != 0 || clearPassword)
}
