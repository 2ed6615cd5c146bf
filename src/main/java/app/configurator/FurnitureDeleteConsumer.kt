package app.configurator

import ze.f_2

/** Hands the count lowered by FurnitureDeleteAction to the callback. */
class FurnitureDeleteConsumer(private val callback: FurnitureCallback, errorCallback: f_2<Throwable>) : f_2<Int> {
    override fun accept(count: Int) {
        callback.onFurnitureDeleted(count)
    }
}
