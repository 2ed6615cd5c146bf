/*
 * Returns where the stored FILTER_ORDER integer, turned into text, sits in the filter_order_values
 * string array, or -1 when no entry matches.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R

internal class FilterOrderIndex(private val owner: SettingsPanel) : (Context) -> Int {
    override fun invoke(context: Context) =
        listOf(*owner.readStringArrayResource(R.array.filter_order_values))
            .indexOf(
                AppPreferences.getInt(context, "FILTER_ORDER").toString(),
            )
}
