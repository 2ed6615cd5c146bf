/*
 * Fetches the catalog item with catalogItemId in external navigation mode and subscribes, sending
 * the result to CatalogItemOpener and errors to OpeningErrorConsumer; the subscription is
 * returned, and a missing activity throws.
 */
package app.launch

import app.listing.NavigationMode
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.android.util.AppOpeningManager

class AppOpeningFetchAction(
    val manager: AppOpeningManager,
    val catalogItemId: Long
) : Function0<Any> {
    override fun invoke(): Any {
        val category = CatalogItem
                .getCategoryObservable(manager.activity!!, catalogItemId, NavigationMode.EXTERNAL)
        val observer = category.subscribe(
                CatalogItemOpener(manager),
                OpeningErrorConsumer(manager)
        )
        return observer
    }
}
