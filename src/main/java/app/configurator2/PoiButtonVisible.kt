package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

/**
 * The "*Points of interests*" button should only be displayed if all the following conditions are met :
 * - displayPoic is set to True
 * - the POIC button is enabled
 * - ‘Banner Recap Optimization’ is OFF
 * - ‘’Standalone Separated Config’’ is OFF
 */
object PoiButtonVisible : (Resources) -> Boolean {
    /**
     * The last two conditions are negated: banner recap and separated config must both be off.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        DataAccess.versionData.getVersion().displayPoic &&
                ModelConfiguration.isPOICButtonEnabled &&
                !ModelConfiguration.isConfiguratorBannerRecapEnabled &&
                !ModelConfiguration.isConfiguratorInAppSeparatedConfigEnabled
}
