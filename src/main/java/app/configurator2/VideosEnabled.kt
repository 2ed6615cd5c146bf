/*
 * Returns ModelConfiguration's configurator videos flag without reading the given Resources.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object VideosEnabled : (Resources) -> Boolean {
    override fun invoke(resources: Resources) = ModelConfiguration.areConfiguratorVideosEnabled
}
