/*
 * Adapts an RxJava Consumer of the new furniture count to FurnitureCallback, passing each emitted
 * count to onFurnitureUploaded.
 */
package app.configurator

import io.reactivex.rxjava3.functions.Consumer

/** Hands the count raised by FurnitureUploadAction to the callback. */
class FurnitureUploadConsumer(private val callback: FurnitureCallback, errorCallback: Consumer<Throwable>) : Consumer<Int> {
    override fun accept(count: Int) {
        callback.onFurnitureUploaded(count)
    }
}
