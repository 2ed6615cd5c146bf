/*
 * Each call builds a new IndexedTableSchema with argument 2; the object holds no state.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the assembly location links table on the given cache database.
 */
object AssemblyLocationLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 2)
}
