package app.launch

import app.listing.CatalogAction
import com.talrerel.osmose.android.util.AppOpeningManager
import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.functions.Consumer

/**
 * A consumer that opens the furniture given as an input in the activity of the [AppOpeningManager]. It does nothing
 * when that manager has no activity.
 */
class FurnitureOpener(@JvmField val appOpeningManager: AppOpeningManager) : Consumer<Furniture> {
    override fun accept(furniture: Furniture) {
        val activity = appOpeningManager.activity
        // Without an activity there is nothing to open into or finish, so the furniture is
        // ignored.
        if (null != activity) {
            val scheduler = AppOpeningManager.getOpenerScheduler(appOpeningManager)
            val furnitureId = furniture.id()
            // When the configurator closes, the activity is finished.
            val onClosed = ActivityFinisher(activity)
            val errorHandler = ErrorHandler(appOpeningManager)
            val catalogAction = CatalogAction.VISUALIZE
            // Load results and errors run on the opener scheduler, and errors go through the
            // manager.
            val onLoaded = ConfigurationLoadHandler(scheduler, errorHandler)
            app.merged.TextHelpers.subscribeConfigurationReading(
                furnitureId,
                null,
                scheduler,
                ConfiguratorCallback(activity, catalogAction, onLoaded, onClosed, 0),
                androidx.activity.result.ErrorHandlerConsumer(0, errorHandler),
            )
        }
    }
}
