/*
 * sortedWith returns a new sorted list and leaves the batch unchanged; items go out in that order,
 * an empty batch emits nothing, and onComplete is never called here.
 */
package app.sorting

import app.scene.ItemBatch
import io.reactivex.rxjava3.core.Emitter

object SortedEmitter {
    /** Emits the batch's items one by one, in the comparator's order. */
    @JvmStatic
    fun emitSorted(observer: Emitter<Any>, comparator: Comparator<*>, batch: ItemBatch) {
        @Suppress("UNCHECKED_CAST")
        for (item in batch.sortedWith(comparator as Comparator<Any>)) {
            observer.onNext(item)
        }
    }
}
