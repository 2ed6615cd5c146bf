/*
 * Click handler that asks the CatalogController to apply the held configuration with the VISUALIZE
 * action and a false flag, passing a ConfigurationConsumer bound to the same controller; the
 * clicked view is ignored.
 */
package datasheet.ui

import android.view.View
import app.catalog.IndexedConstants
import app.listing.CatalogAction
import app.settings.CatalogController
import app.settings.ConfigurationConsumer
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class ConfigurationVisualizeClick(private val presenter: CatalogController, private val configuration: Configuration) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val onSuccess = ConfigurationConsumer(presenter)
        presenter.applyConfiguration(configuration, false, CatalogAction.VISUALIZE, onSuccess)
    }
}
