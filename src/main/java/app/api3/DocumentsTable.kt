/*
 * Returns a new app.cache.DocumentsTable for TableName.DOCUMENTS on each call.
 */
package app.api3

import app.db2.TableName

/**
 * Builds the documents table on the given cache database.
 */
object DocumentsTable : (CacheDatabase) -> app.cache.DocumentsTable {
    override fun invoke(database: CacheDatabase) = app.cache.DocumentsTable(database, TableName.DOCUMENTS)
}
