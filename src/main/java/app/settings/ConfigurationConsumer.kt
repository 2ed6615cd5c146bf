/*
 * Function object that forwards each received Configuration, with the stored owner, to
 * CatalogController.loadConfiguration.
 */
package app.settings

import com.talrerel.osmose.core.model.objects.runtime.Configuration

class ConfigurationConsumer(private val owner: CatalogController) : (Configuration) -> Unit {
    override fun invoke(finalConfiguration: Configuration) {
        CatalogController.loadConfiguration(owner, finalConfiguration)
    }
}
