package app.launch

import app.launch.DrawerMode as DeepLinkTarget
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.configurator.ConfiguratorLoader
import app.db2.DataLayer as CatalogData
import app.selection.ConfigurationChangeType
import app.selection.ConfigurationSelection
import com.talrerel.osmose.android.TalrerelApplication
import app.ui2.HomeNavigator
import com.talrerel.osmose.android.activities.LinkActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import org.json.JSONObject
import java.net.URLDecoder

/**
 * Helpers for reading deep links from Branch [JSONObject]s and URLs, and choosing how the app starts.
 */
object DeepLinkUtils {
    /**
     * @param json the json from Branch callback
     * @return the string in $deeplink_path, or a link decoded from one of the keys, if found; null otherwise
     */
    @Suppress("LoopWithTooManyJumpStatements")
    fun getDeepLinkPath(json: JSONObject?): String? {
        if (json == null) return null

        // An explicit $deeplink_path key takes priority over decoding the other keys.
        if (json.has("\$deeplink_path")) {
            return json.getString("\$deeplink_path")
        }

        val iterator = json.keys()
        // The first key that decodes to a link wins; key order comes from the JSON object.
        while (iterator.hasNext()) {
            val key = iterator.next() ?: continue
            val deeplinkPath = decodeLink(key) ?: continue
            return deeplinkPath
        }
        return null
    }

    /**
     * Decode a link ($deeplink_path) from the JSONObject keys
     *
     * @return the part of the decoded key that follows the $deeplink_path marker, or null.
     */
    fun decodeLink(key: String?): String? {
        // Keys are URL-decoded as UTF-8, and a null key yields null.
        val decodedKey = key?.let { URLDecoder.decode(it, Charsets.UTF_8.name()) } ?: return null
        val start = decodedKey.indexOf("\$deeplink_path")
        if (start == -1) return null
        // Skips the marker plus two more characters, so in "$deeplink_path\":\"x" the text starts
        // at x. A key ending one character after the marker throws.
        return decodedKey.substring(start + "\$deeplink_path".length + 2)
    }

    /**
     * Determine which mode to launch the app with.
     * If null, launch home or the configurator, else the mode associated with the link.
     */
    fun getStartMode(context: Context?, url: String?): ConfiguratorEntry {
        // Only furniture-opening and project-code links ask for permission; any other link,
        // including unrecognised ones, opens without it.
        return if (url != null) {
            when (getDeepLinkType(url)) {
                DeepLinkTarget.FURNITURE_OPENING,
                DeepLinkTarget.PROJECT_CODE -> ConfiguratorEntry.DEEP_LINK_WITH_PERMISSION
                else -> ConfiguratorEntry.DEEP_LINK_NO_PERMISSION
            }
        } else if (context!!.resources.getBoolean(R.bool.no_app_navigation)) {
            ConfiguratorEntry.CONFIGURATOR
        } else {
            ConfiguratorEntry.HOME
        }
    }

    /**
     * Gets the DeepLinkType parameter from a URL.
     *
     * @param url a URL containing a DeepLink type parameter
     * @return the corresponding DeepLink type
     */
    fun getDeepLinkType(url: String): DeepLinkTarget {
        val deepLinkURLParameter: String? = getQueryParam(
            url,
            "deepLinkType"
        )

        // A missing or empty parameter gives NOT_RECOGNIZED, as does a value no target matches.
        return if (deepLinkURLParameter != null && !deepLinkURLParameter.isEmpty()) {
            DeepLinkTarget.values().firstOrNull {
                it.uriValue.equals(
                    deepLinkURLParameter
                )
            } ?: DeepLinkTarget.NOT_RECOGNIZED
        } else {
            DeepLinkTarget.NOT_RECOGNIZED
        }
    }


    @JvmStatic
    fun launchFromLink(activity: Activity) {
        TalrerelApplication.ensureInitialized()
        // A null URL means only CONFIGURATOR or HOME can come back here, so the deep-link branches
        // are reached only through HOME handling.
        val nextActivity = getStartMode(activity, null)

        when (nextActivity) {
            ConfiguratorEntry.CONFIGURATOR -> {
                // When no catalog is current, the viewer mode is used.
                val catalogItem = CatalogData.getCatalogData().getCurrent(false)
                val currentVisualisationMode =
                    catalogItem?.resolveVisualizationMode() ?: Mode3d.VIEWER
                val configurationSelection = ConfigurationSelection()
                configurationSelection.state =
                    ConfigurationChangeType.CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS
                configurationSelection.mode = currentVisualisationMode
                ConfiguratorLoader.doLoad(configurationSelection)
            }
            ConfiguratorEntry.DEEP_LINK_NO_PERMISSION,
            ConfiguratorEntry.DEEP_LINK_WITH_PERMISSION,
            ConfiguratorEntry.HOME -> {
                val intent = HomeNavigator.buildHomeIntent(activity)
                // CLEAR_TOP removes activities above an existing home instance rather than
                // stacking another.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                LinkActivity.addLinkFlags(activity, intent)
                activity.startActivity(intent)
            }
            else -> throw(IllegalArgumentException("Unsupported start mode : $nextActivity"))
        }
    }

    /**
     * Returns the value of a parameter from an URL.
     *
     * @param url A URL string containing the parameter.
     * @param key The requested parameter string.
     * @return A raw string format of the key value, or null if not found.
     */
    private fun getQueryParam(url: String?, key: String): String? {
        // The key must start the URL or follow "?" or "&", and be followed by "="; the first
        // such occurrence wins.
        val index = url?.let { Regex("(^|[?&])" + Regex.escape(key) + "=").find(it) }
            ?.let { it.range.last - key.length } ?: -1
        if (index != -1) {
            // Skips the key and one separator character, normally "=", then splits on "&". For
            // "a=1&b=2" with key a the result is "1".
            val parameters = url!!.substring(index + key.length + 1).split(Regex("&"))
            if (!parameters.isEmpty()) {
                var lastNonEmptyIndex = -1
                for (i in parameters.indices.reversed()) {
                    if (parameters[i].isNotEmpty()) {
                        lastNonEmptyIndex = i
                        break
                    }
                }
                // Trailing empty pieces are dropped, and the first piece is returned, which may
                // itself be empty.
                return parameters.take(lastNonEmptyIndex + 1).firstOrNull()
            }
        }
        return null
    }

    /**
     * Return the query param as a long otherwise null
     *
     * @param url from which to extract a param
     * @param key to search the param from
     * @return the query param as a long or null if not found
     */
    fun getLongParam(url: String, key: String): Long? {
        val param = getQueryParam(url, key)
        return try {
            // Values that are not numbers, or that overflow a Long, give null instead of throwing.
            param?.toLong()
        } catch (ex: NumberFormatException) {
            null
        }
    }

    /**
     * Return the query param as a String otherwise null
     *
     * @param url from which to extract a param
     * @param key to search the param from
     * @return the query param as a String or null if not found
     */
    fun getParam(url: String, key: String): String? {
        return getQueryParam(url, key)
    }
}
