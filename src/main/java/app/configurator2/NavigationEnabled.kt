/*
 * Exposes ModelConfiguration's configurator navigation flag as a predicate over Resources, which
 * it never reads.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object NavigationEnabled : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        ModelConfiguration.isConfiguratorNavigationEnabled
}
