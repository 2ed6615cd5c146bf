package app.configurator3

import app.db2.RowCursor
import io.reactivex.rxjava3.core.FlowableEmitter
import kotlin.jvm.functions.Function1

/**
 * Reads cursor rows in batches of batchSize, either emitting them to emitter or collecting them
 * into the returned list.
 */
class CursorCollector constructor(private val batchSize: Int) {
    var cursor: RowCursor? = null
    var mapper: Function1<RowCursor, Any?>? = null
    var fallbackMapper: Function1<RowCursor, Any?>? = null
    var batchListener: Function1<ArrayList<Any?>, Any?>? = null
    var rowFilter: Function1<Any?, Boolean>? = null
    var emitter: FlowableEmitter<Any>? = null

    fun collectAll(): ArrayList<Any?> {
        val all = ArrayList<Any?>()
        val batch: ArrayList<Any?> = ArrayList()
        // Stops early once the downstream cancels; without an emitter it reads until the cursor is
        // exhausted.
        while ((if (emitter != null) emitter!!.isCancelled.not() else true) && cursor!!.moveToNext()) {
            if (batch.size >= batchSize) {
                flushBatch(batch, all)
            }
            val item = if (mapper != null) mapper!!.invoke(cursor!!) else fallbackMapper!!.invoke(cursor!!)
            if (item != null) {
                batch.add(item)
            }
        }
        // Flushes the final partial batch, including an empty one when no rows were read.
        flushBatch(batch, all)
        // fallbackMapper and rowFilter are kept, so they carry over to the next collection.
        batchListener = null
        cursor = null
        mapper = null
        emitter = null
        return all
    }

    fun flushBatch(batch: ArrayList<Any?>, all: ArrayList<Any?>) {
        batchListener?.invoke(batch)
        if (emitter != null) {
            for (item in batch) {
                if (emitter!!.isCancelled) break
                // A null rowFilter lets every item through; the filter applies only to emitted
                // items, not to the returned list.
                if (rowFilter?.invoke(item) ?: true) emitter!!.onNext(item!!)
            }
        } else {
            // With an emitter the returned list stays empty.
            all.addAll(batch)
        }
        batch.clear()
    }

    fun attach(result: RowCursor) {
        cursor = result
    }

    companion object {
        @JvmStatic
        fun create(batchSize: Int): CursorCollector = CursorCollector(batchSize)
    }
}
