/*
 * Each call builds a new IndexedTableSchema with argument 5; nothing is cached here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the category capture links table on the given cache database.
 */
object CategoryCaptureLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 5)
}
