/*
 * A stateless function object: each call builds a new photo versions table over the database
 * passed in.
 */
package app.api3

import app.db2.TableName
import app.media.PhotoVersionsTable

/**
 * Supplies the photo versions table bound to the item versions table name.
 */
object PhotoVersionsCacheCreator : (CacheDatabase) -> PhotoVersionsTable {
    override fun invoke(database: CacheDatabase) =
        PhotoVersionsTable(database, TableName.ITEM_VERSIONS)
}
