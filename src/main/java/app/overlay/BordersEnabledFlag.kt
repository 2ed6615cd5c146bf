/*
 * Reads the configurator_menu_borders boolean through the layout's resources on each call, so the
 * value is never cached here.
 */
package app.overlay

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout

class BordersEnabledFlag(
    val layout: TalrerelButtonLayout
) : () -> Boolean {
    override fun invoke(): Boolean = layout.resources.getBoolean(R.bool.configurator_menu_borders)
}
