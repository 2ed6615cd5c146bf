/*
 * Each call builds a new IndexedTableSchema with argument 6; nothing is cached here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the dressing configuration table on the given cache database.
 */
object DressingConfigurationTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 6)
}
