/*
 * Each call builds a new IndexedTableSchema with argument 7; nothing is cached here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the dressing shade links table on the given cache database.
 */
object DressingShadeLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 7)
}
