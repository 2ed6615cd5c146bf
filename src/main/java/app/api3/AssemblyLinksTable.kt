/*
 * Returns a new IndexedTableSchema with argument 1 on each call; no instance is kept here.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds an indexed table schema on the database with argument 1.
 */
object AssemblyLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 1)
}
