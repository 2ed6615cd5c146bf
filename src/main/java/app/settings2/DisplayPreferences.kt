/*
 * Static helpers over AppPreferences, callable from Java through @JvmStatic: each showcase screen
 * is a boolean stored under its own screen id, filter values are floats handed out as Doubles, and
 * the 3D mode is a string. Nothing is cached, so every call reads or writes the preference store,
 * and instances carry no state because the constructor ignores its argument.
 */
package app.settings2

import android.content.Context
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

/**
 * Display preferences kept in the app preferences: which showcase screens (see
 * [CatalogScreenIds.screenIds]) are still to be shown, the AR pose filter values, and the 3D mode
 * the user chose.
 */
class DisplayPreferences(@Suppress("UNUSED_PARAMETER") marker: Any?) {

    companion object {
        /** Whether the showcase screen with this id is still to be shown. */
        @JvmStatic
        fun isScreenActive(context: Context, screenId: String): Boolean =
            AppPreferences.getBoolean(context, screenId)

        /**
         * Gives exactly the answer of isScreenActive under a second name.
         */
        @JvmStatic
        fun shouldShow(context: Context, screenId: String): Boolean = isScreenActive(context, screenId)

        /** The screen has been shown: it is not shown again until the screens are reset. */
        @JvmStatic
        fun resetScreen(context: Context, screenId: String) {
            // Writes false rather than removing the key, so the screen stays hidden until
            // setAllScreensVisible(true) writes it again.
            AppPreferences.setBoolean(context, screenId, false)
        }

        @JvmStatic
        fun setAllScreensVisible(context: Context, visible: Boolean) {
            // Every id receives the same value, so false hides all showcase screens at once and
            // true brings all of them back.
            for (screenId in CatalogScreenIds.screenIds) {
                AppPreferences.setBoolean(context, screenId as String, visible)
            }
        }

        /**
         * any stops at the first active screen; an empty id list gives false.
         */
        @JvmStatic
        fun hasAnyScreen(context: Context): Boolean =
            CatalogScreenIds.screenIds.any { isScreenActive(context, it as String) }

        /** Whether the preference store is open. */
        @JvmStatic
        fun isAvailable(@Suppress("UNUSED_PARAMETER") context: Context): Boolean =
            try {
                // Only UninitializedPropertyAccessException maps to false; any other exception
                // from getPreferences still reaches the caller.
                AppPreferences.getPreferences()
                true
            } catch (e: UninitializedPropertyAccessException) {
                false
            }

        /** Whether a value is stored under this key, whatever it is. */
        @JvmStatic
        fun contains(@Suppress("UNUSED_PARAMETER") context: Context, key: String): Boolean =
            AppPreferences.getPreferences().contains(key)

        /**
         * Reads the value as a Float and widens it, so 0.1 stored earlier comes back as
         * 0.10000000149011612.
         */
        @JvmStatic
        fun getScale(context: Context, key: String): Double = AppPreferences.getFloat(context, key).toDouble()

        @JvmStatic
        fun setScale(context: Context, value: Double, key: String) {
            // The arguments come as value, then key here, while AppPreferences.setFloat takes key,
            // then value.
            AppPreferences.setFloat(context, key, value.toFloat())
        }

        /** The AR pose filter values go by these names too. */
        @JvmStatic
        fun getDouble(context: Context, key: String): Double = getScale(context, key)

        @JvmStatic
        fun putDouble(context: Context, value: Double, key: String) = setScale(context, value, key)

        /** Turns the showcase screens on or off all at once (store mode turns them off). */
        @JvmStatic
        fun setNavigationEnabled(context: Context, enabled: Boolean) = setAllScreensVisible(context, enabled)

        /** The 3D mode chosen in the settings (viewer when none or an unknown one is stored). */
        @JvmStatic
        fun getMode3d(context: Context): Mode3d =
            Mode3d.safeFromValue(AppPreferences.getString(context, "VISUALIZATION_MODE"))
    }
}
