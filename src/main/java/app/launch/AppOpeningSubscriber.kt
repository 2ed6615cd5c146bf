package app.launch

import app.launch.CatalogItemOpener2 as OpeningSuccessConsumer
import results.FurnitureSingle

import com.talrerel.osmose.android.util.AppOpeningManager

/** Subscribes the result and error handlers of the [appOpeningManager] to [source]. */
class AppOpeningSubscriber(
    source: FurnitureSingle,
    @JvmField val appOpeningManager: AppOpeningManager,
) : () -> Any? {
    @JvmField
    val source: FurnitureSingle = source

    /**
     * Both consumers share the same manager, so success and error are routed to one place.
     */
    override fun invoke(): Any? {
        return source.subscribe(OpeningSuccessConsumer(appOpeningManager), OpeningErrorConsumer(appOpeningManager))
    }
}
