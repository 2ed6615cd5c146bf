/*
 * The switch-mode button applies only when its cached resource flag is on and the app preferences
 * for the stored context list VIEWER among available modes; when the flag is off, the preference
 * lookup is skipped.
 */
package app.configurator2

import android.content.Context
import android.content.res.Resources
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

class ViewerModeEnabled(private val context: Context) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean {
        return ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_switch_mode) &&
                AppPreferences.getAvailableModes(context).contains(Mode3d.VIEWER)
    }
}
