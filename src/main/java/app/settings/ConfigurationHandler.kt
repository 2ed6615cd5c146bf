/*
 * Single-argument callback that forwards each received Configuration to its owning catalog
 * controller's loadConfiguration.
 */
package app.settings

import com.talrerel.osmose.core.model.objects.runtime.Configuration

internal class ConfigurationHandler(
    private val `$owner`: CatalogController
) : Function1<Configuration, Unit> {
    override fun invoke(p0: Configuration) {
        `$owner`.loadConfiguration(p0)
    }
}
