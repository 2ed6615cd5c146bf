/*
 * One in-memory map shared by every caller, guarded by its own lock.
 */
package app.db2

import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.core.Single

/** Counts, per furniture, the uploads less the deletions of the running app. */
object FurnitureCountStore {
    private val counts = HashMap<Long, Int>()

    /** Adds delta to the furniture's count and emits the new count. */
    fun updateFurnitureCount(furniture: Furniture, delta: Int): Single<Int> = Single.fromCallable {
        synchronized(counts) {
            // A missing id starts at 0, so a first delta of -1 stores -1; each subscription
            // reapplies delta.
            val count = (counts[furniture.id()] ?: 0) + delta
            counts[furniture.id()] = count
            count
        }
    }
}
