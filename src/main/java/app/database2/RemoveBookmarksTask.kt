/*
 * Removes the bookmarks for each furniture id with one delete per id, and stops at the first
 * failed delete.
 */
package app.database2

import app.db.SqlUtils

class RemoveBookmarksTask(
    private val database: BookmarksTable,
    private val furnitureIds: List<Long>
) : () -> Unit {
    override fun invoke() {
        for (furnitureId in furnitureIds) {
            // Only a negative count throws. An id with no bookmark deletes zero rows and is
            // accepted.
            if (database.database().writableDatabase().delete(
                    "bookmarks", SqlUtils.equalsLongClause(
                        furnitureId,
                        "bookmarks",
                        "furniture_id"
                    ),
                    null
                ) < 0
            ) throw RuntimeException("Cannot remove from bookmarks : $furnitureIds")
        }
    }
}
