package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

/**
 * Dimensions button shown when its main placement matches [expected]
 * and either screenshot generation or POII display is on
 */
class DimensionsButtonVisible(private val expected: Boolean) : (Resources) -> Boolean {
    /**
     * Needs the main-placement flag to match expected, plus screenshot generation or POII display.
     */
    override fun invoke(resources : Resources) =
        ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_dimensions_is_main) == expected &&
        DataAccess.versionData.run { ModelConfiguration.isScreenshotGenerator || getVersion().displayPoii }
}
