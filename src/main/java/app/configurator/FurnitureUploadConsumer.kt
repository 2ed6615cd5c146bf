package app.configurator

import ze.f_2

/** Hands the count raised by FurnitureUploadAction to the callback. */
class FurnitureUploadConsumer(private val callback: FurnitureCallback, errorCallback: f_2<Throwable>) : f_2<Int> {
    override fun accept(count: Int) {
        callback.onFurnitureUploaded(count)
    }
}
