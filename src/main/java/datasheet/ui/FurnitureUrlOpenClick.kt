/*
 * Click handler that opens the furniture's url through the controller's activity and does nothing
 * when hasUrl is false; a null activity throws.
 */
package datasheet.ui

import android.view.View
import app.catalog.IndexedConstants
import app.settings.CatalogController
import com.talrerel.osmose.core.model.objects.server.Furniture
import app.links.openUrl

class FurnitureUrlOpenClick(private val presenter: CatalogController, private val furniture: Furniture) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (furniture.hasUrl()) {
            openUrl(presenter.activity!!, furniture.url())
        }
    }
}
