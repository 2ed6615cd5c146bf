/*
 * Reads rows from an attached RowCursor in batches of batchSize, mapping each with mapper or else
 * fallbackMapper and dropping nulls. Each batch goes to the batch listener, then to the emitter
 * through rowFilter or, with no emitter, into the returned list. collectAll clears cursor, mapper,
 * listener and emitter afterwards, so they must be set again before reuse.
 */
package app.configurator3

import app.db2.RowCursor
import io.reactivex.rxjava3.core.FlowableEmitter

class CursorCollector<T : Any> constructor(private val batchSize: Int) {
    var cursor: RowCursor? = null
        @JvmName("assignCursor") set
    @JvmField var mapper: ((RowCursor) -> T?)? = null
    @JvmField var fallbackMapper: ((RowCursor) -> T?)? = null
    @JvmField var batchListener: ((ArrayList<T>) -> Any?)? = null
    @JvmField var rowFilter: ((T) -> Boolean)? = null
    @JvmField var emitter: FlowableEmitter<T>? = null

    /** The row filter and the batch listener under the names the project search sets. */
    var filter: ((T) -> Boolean)?
        get() = rowFilter
        set(value) { rowFilter = value }
    var onBatch: ((ArrayList<T>) -> Any?)?
        get() = batchListener
        set(value) { batchListener = value }

    fun collectAll(): ArrayList<T> {
        val all = ArrayList<T>()
        val batch: ArrayList<T> = ArrayList()
        // A cancelled emitter stops reading; without an emitter only the end of the cursor stops
        // the loop.
        while ((if (emitter != null) emitter!!.isCancelled.not() else true) && cursor!!.moveToNext()) {
            // Flushing before adding keeps batches at most batchSize; with batchSize 2 and five
            // rows the listener sees 2, 2, then 1.
            if (batch.size >= batchSize) {
                flushBatch(batch, all)
            }
            val item = if (mapper != null) mapper!!.invoke(cursor!!) else fallbackMapper!!.invoke(cursor!!)
            if (item != null) {
                batch.add(item)
            }
        }
        flushBatch(batch, all)
        batchListener = null
        cursor = null
        mapper = null
        emitter = null
        return all
    }

    fun collect(): ArrayList<T> = collectAll()

    fun flushBatch(batch: ArrayList<T>, all: ArrayList<T>) {
        batchListener?.invoke(batch)
        if (emitter != null) {
            for (item in batch) {
                if (emitter!!.isCancelled) break
                if (rowFilter?.invoke(item) ?: true) emitter!!.onNext(item)
            }
        } else {
            all.addAll(batch)
        }
        batch.clear()
    }

    fun attach(result: RowCursor) {
        cursor = result
    }

    fun setCursor(result: RowCursor) = attach(result)

    companion object {
        @JvmStatic
        fun <T : Any> create(batchSize: Int): CursorCollector<T> = CursorCollector(batchSize)
    }
}
