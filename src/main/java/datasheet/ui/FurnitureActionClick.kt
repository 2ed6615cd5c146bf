/*
 * Click handler that starts FurnitureLoader.load for its furniture under the controller's
 * subscriptions, passing a BookmarksOpenAction and a FurnitureErrorHandler bound to that
 * controller and furniture.
 */
package datasheet.ui

import android.view.View
import app.catalog.IndexedConstants
import app.settings.BookmarksOpenAction
import app.settings.CatalogController
import app.settings.FurnitureErrorHandler
import com.talrerel.osmose.core.model.objects.server.Furniture
import details.FurnitureLoader

class FurnitureActionClick(private val presenter: CatalogController, private val furniture: Furniture) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val open = BookmarksOpenAction(presenter)
        val report = FurnitureErrorHandler(presenter, furniture)
        FurnitureLoader.load(furniture, presenter.subscriptions, open, report)
    }
}
