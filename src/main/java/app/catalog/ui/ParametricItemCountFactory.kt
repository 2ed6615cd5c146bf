/*
 * Loads the displayable furniture in the base item's category, excluding rooms, and collects it
 * into one list. The fragment's list consumer and error consumer are then subscribed to it. The
 * returned observer is the subscription, so the caller can dispose it.
 */
package app.catalog.ui

import app.db2.DataAccess
import app.loader.DisplayableFilter
import app.loader.RoomInclusion
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment

class ParametricItemCountFactory(val fragment: CatalogParametricItemCountOptissimeFragment) : () -> Any {

    override operator fun invoke(): Any {
        val furnitures = DataAccess.furnitureData.observeByCategory(
                fragment.baseCatalogItem.category!!, null,
                DisplayableFilter.ONLY_DISPLAYABLE, RoomInclusion.EXCLUDE_ROOMS
            ).toList()
        // toList yields a Single that emits one list when the source completes, or passes the
        // error to ErrorConsumer.
        val subscriber = ConsumerSingleObserver<List<Any?>>(
            FurnitureListConsumer(fragment),
            ErrorConsumer(fragment)
        )
        furnitures.subscribe(subscriber)
        return subscriber
    }

}
