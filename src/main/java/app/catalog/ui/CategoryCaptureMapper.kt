/*
 * Maps a list of categories to a Flowable that runs a MultiTaskAdapter over those categories and
 * the server capture data taken from the data layer. The result is typed Any, so callers receive
 * the Flowable untyped.
 */
package app.catalog.ui

import app.db2.DataLayer
import app.db2.TableName
import app.loader.MultiTaskAdapter
import com.talrerel.osmose.core.datalayer.cached.ServerCaptureData
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.BackpressureStrategy

object CategoryCaptureMapper : io.reactivex.rxjava3.functions.Function<List<Any>, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(categories: List<Any>): Any {
        val captures = DataLayer.getInstance()!!
            .getData(TableName.SERVER_CAPTURES) as ServerCaptureData
        // BUFFER keeps every emitted item when the subscriber is slower. subscribeOn moves the
        // adapter's work onto the IO scheduler.
        return io.reactivex.rxjava3.core.Flowable.create(
            MultiTaskAdapter(categories, captures, 0) as io.reactivex.rxjava3.core.FlowableOnSubscribe<Any>,
            BackpressureStrategy.BUFFER,
        ).subscribeOn(Schedulers.io())
    }
}
