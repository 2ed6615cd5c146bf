/*
 * Each call builds a new IndexedTableSchema with argument 4; nothing is cached here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the catalog lang links table on the given cache database.
 */
object CatalogLangLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 4)
}
