/*
 * Same check as NavigationEnabled: returns ModelConfiguration's configurator navigation flag and
 * ignores its Resources argument.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object NavigationEnabledAlt : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        ModelConfiguration.isConfiguratorNavigationEnabled
}
