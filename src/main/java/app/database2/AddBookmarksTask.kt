/*
 * Adds bookmark rows for the given furniture ids in one batched insert when invoked, and fails the
 * whole task if any row is rejected.
 */
package app.database2

import app.db.TableRequest
import app.db.ValueCollector

internal class AddBookmarksTask(
    private val database: BookmarksTable,
    private val furnitureIds: List<Long>
) : () -> Unit {
    override fun invoke() {
        // One TableRequest holds one row per id, so three ids give three bookmark rows.
        val toInsert: List<TableRequest> = listOf(
            TableRequest("bookmarks", furnitureIds.map { furnitureId ->
                ValueCollector().apply {
                    longs["furniture_id"] = furnitureId
                }
            })
        )
        // A negative id from insertAll marks a failed row.
        database.database().insertAll(toInsert).forEach { id ->
            if (id < 0) throw RuntimeException("Cannot add to bookmarks : $furnitureIds")
        }
    }
}
