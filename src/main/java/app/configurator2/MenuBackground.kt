/*
 * Reads the menu-background boolean resource into the owner's savedState when that is null, then
 * returns savedState, so any value already stored there wins.
 */
package app.configurator2

import android.content.Context
import com.talrerel.osmose.android.duvivier.R

class MenuBackground(private val owner: ConfiguratorMenu) : (Context) -> Boolean {
    override fun invoke(context: Context): Boolean {
        if (owner.savedState == null) {
            owner.savedState =
                ResourceFlags.loadBoolean(context, R.bool.configurator_menu_background)
        }
        return owner.savedState!!
    }
}
