/*
 * A factory function, not a table: each call returns a new ServerCaptureTable named
 * SERVER_CAPTURES.
 */
package app.api3

import app.cache.ServerCaptureTable
import app.db2.TableName

/**
 * Builds the server captures table on the given cache database.
 */
object ServerCapturesTable : (CacheDatabase) -> ServerCaptureTable {
    override fun invoke(database: CacheDatabase) = ServerCaptureTable(database, TableName.SERVER_CAPTURES)
}
