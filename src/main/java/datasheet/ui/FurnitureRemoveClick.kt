/*
 * Click handler that calls addToCart on the controller with this furniture and false; the clicked
 * view is unused.
 */
package datasheet.ui

import android.view.View
import app.catalog.IndexedConstants
import app.settings.CatalogController
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureRemoveClick(private val presenter: CatalogController, private val furniture: Furniture) : Function1<View, Unit> {
    override fun invoke(view: View) {
        presenter.addToCart(furniture, false)
    }
}
