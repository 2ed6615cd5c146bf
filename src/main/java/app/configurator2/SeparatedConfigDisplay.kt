/*
 * Returns ModelConfiguration's in-app separated config flag as a predicate; the Resources argument
 * is never read.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object SeparatedConfigDisplay : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        ModelConfiguration.isConfiguratorInAppSeparatedConfigEnabled
}
