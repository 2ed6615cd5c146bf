/*
 * Each call returns a new CollectionTable on the database under TableName.COLLECTIONS; no instance
 * is reused.
 */
package app.api3

import app.cache.CollectionTable
import app.db2.TableName

/**
 * Builds the collections table on the given cache database.
 */
object CollectionsTable : (CacheDatabase) -> CollectionTable {
    override fun invoke(database: CacheDatabase) = CollectionTable(database, TableName.COLLECTIONS)
}
