/*
 * Returns ModelConfiguration's in-app separated config flag, the same value as
 * SeparatedConfigDisplay, ignoring Resources.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object SeparatedConfigEnabled : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        ModelConfiguration.isConfiguratorInAppSeparatedConfigEnabled
}
