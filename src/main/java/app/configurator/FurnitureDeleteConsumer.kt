/*
 * Adapts an RxJava Consumer of the new furniture count to FurnitureCallback, passing each emitted
 * count to onFurnitureDeleted.
 */
package app.configurator

import io.reactivex.rxjava3.functions.Consumer

/** Hands the count lowered by FurnitureDeleteAction to the callback. */
class FurnitureDeleteConsumer(private val callback: FurnitureCallback, errorCallback: Consumer<Throwable>) : Consumer<Int> {
    override fun accept(count: Int) {
        callback.onFurnitureDeleted(count)
    }
}
