/*
 * Resolves the store mode from resources once and caches it in WindowManagerHolder. The open-hours
 * check and the early inactivity restart both depend on that state.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import app.helpers.AppUtils
import com.talrerel.osmose.android.duvivier.R
import java.util.Calendar

object StoreModeUtils {
    fun setKeepScreenOn(activity: Activity, keepScreenOn: Boolean) {
        if (keepScreenOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun getStoreMode(context: Context): StoreMode {
        // Once a mode is cached, later calls return it without reading resources.
        WindowManagerHolder.getCachedMode()?.let { return it }
        val overrides = mutableMapOf<Int, StoreMode>()
        overrides[R.integer.store_mode_default] = StoreMode.DEFAULT
        overrides[R.integer.store_mode_cax] = StoreMode.CAX
        // The store_mode_value resource is mapped through the two entries above, and NONE is used
        // when neither applies.
        val mode = AppUtils.mapResourceValue(context, R.integer.store_mode_value, overrides, StoreMode.NONE)
        WindowManagerHolder.setCachedMode(mode)
        return mode
    }

    /** Runs the store mode's inactivity restart now rather than after its delay. */
    fun releaseEarly(activity: Activity) {
        if (WindowManagerHolder.storeModeEnabled) {
            // All pending callbacks are cleared first so the delayed restart does not also run
            // later.
            WindowManagerHolder.handler.removeCallbacksAndMessages(null)
            WindowManagerHolder.handler.post(WindowManagerHolder.restartRunnable)
        }
    }

    // Modes that use store hours are only open from 9:00 until 21:00
    fun isStoreOpenNow(context: Context): Boolean {
        // Hours 9 to 20 inclusive count as open: 20:59 gives 20 and is open, while 21:00 gives 21
        // and is closed.
        return !getStoreMode(context).usesStoreModeHours || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 9..20
    }
}
