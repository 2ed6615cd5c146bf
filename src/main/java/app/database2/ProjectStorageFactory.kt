/*
 * Builds a new BookmarksTable over the given OsmoseDatabase on each call.
 */
package app.database2

object ProjectStorageFactory : (OsmoseDatabase) -> BookmarksTable {
    override fun invoke(storage: OsmoseDatabase): BookmarksTable {
        return BookmarksTable(storage)
    }
}
