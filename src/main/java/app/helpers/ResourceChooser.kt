/*
 * Forwards to AppUtils.mapIntegerResource, so its rules hold: the last matching key wins, and no
 * match gives the default.
 */
package app.helpers

import android.content.Context

/**
 * Picks the value mapped to an integer resource: the entry whose key resource holds the same
 * integer, or the default when none does.
 */
object ResourceChooser {
    @JvmStatic
    fun <T> choose(context: Context, resId: Int, map: Map<Int, T>, defaultValue: T): T =
        AppUtils.mapIntegerResource(context, resId, map, defaultValue)
}
