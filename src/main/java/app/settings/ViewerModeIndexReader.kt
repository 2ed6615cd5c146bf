/*
 * Maps the stored 3D mode to a selection index: AR gives 1, any mode other than AR or VIEWER gives
 * 0.
 */
package app.settings

import android.content.Context

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.settings2.DisplayPreferences as AppSettings

class ViewerModeIndexReader(private val withViewerOption: Boolean) : (Context) -> Int {
    override fun invoke(context: Context): Int = when (AppSettings.getMode3d(context)) {
        Mode3d.AR -> 1
        // With the viewer option VIEWER gets its own index 2; without it VIEWER shares index 1
        // with AR.
        Mode3d.VIEWER -> if (withViewerOption) 2 else 1
        else -> 0
    }
}
