/*
 * Takes the next queued reference, looks up its furniture through the data layer with a blocking
 * first-element read, and emits it or reports a not-found error.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.server.Furniture
import app.db2.DataLayer
import app.loader.DisplayableFilter
import app.loader.RoomInclusion
import com.talrerel.osmose.core.model.enums.SortingOrder
import kotlinx.coroutines.flow.FlowCollector

/**
 * An item loader that initializes a furniture from its reference.
 */
internal class FurnitureReferenceLoader internal constructor(
    private val owner: BatchConfig,
    private val errorHandler: (Throwable) -> Unit
) {
    suspend operator fun invoke(collector: FlowCollector<Furniture>) {
        // Removes the head entry on each call; an empty list or a non-String entry throws.
        val reference = owner.productsToInclude.removeAt(0) as String
        val furniture = DataLayer.getFurnitureData().observe(
            null, null, listOf(reference), null, null, null, RoomInclusion.EXCLUDE_ROOMS, SortingOrder.NAME_ASC, DisplayableFilter.ALL,
        ).firstElement().blockingGet()
        // An empty lookup gives null here, and only that case reaches the handler; lookup errors
        // are not caught.
        if (furniture == null) {
            errorHandler(
                IllegalArgumentException("Could not find product with reference \"$reference\"")
            )
        } else {
            collector.emit(furniture)
        }
    }
}
