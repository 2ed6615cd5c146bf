/*
 * Raises the stored count of one furniture item by one and sends the stored result to
 * FurnitureUploadConsumer, which also gets both callbacks. Errors go to errorCallback. invoke
 * returns the observer so the caller can dispose it.
 */
package app.configurator

import app.db2.DataAccess
import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

class FurnitureUploadAction(
    private val callback: FurnitureCallback,
    private val furniture: Furniture,
    private val errorCallback: Consumer<Throwable>,
) : () -> Any {
    override fun invoke(): Any {
        val maybe = DataAccess.furnitureStore().updateFurnitureCount(furniture, 1)
        val observer = ConsumerSingleObserver(FurnitureUploadConsumer(callback, errorCallback), errorCallback)
        maybe.subscribe(observer)
        return observer
    }
}
