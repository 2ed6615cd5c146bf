/*
 * Each call builds a new IndexedTableSchema with argument 3; nothing is cached here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the catalog configurations table on the given cache database.
 */
object CatalogConfigurationsTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 3)
}
