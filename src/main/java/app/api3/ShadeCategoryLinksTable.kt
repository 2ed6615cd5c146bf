/*
 * Each call builds a new IndexedTableSchema on the database with the fixed argument 12.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the shade category links table (any kind above 11) on the given cache database.
 */
object ShadeCategoryLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 12)
}
