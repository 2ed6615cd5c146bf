/*
 * A factory function rather than a table: each call returns a new PredefinedProjectsTable named by
 * TableName.PREDEFINED_PROJECT.
 */
package app.api3

import app.cache.PredefinedProjectsTable
import app.db2.TableName

/**
 * Builds the predefined projects table on the given cache database.
 */
object PredefinedProjectTable : (CacheDatabase) -> PredefinedProjectsTable {
    override fun invoke(database: CacheDatabase) = PredefinedProjectsTable(database, TableName.PREDEFINED_PROJECT)
}
