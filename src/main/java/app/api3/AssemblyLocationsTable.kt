/*
 * Returns a new app.cache.AssemblyLocationsTable for TableName.ASSEMBLY_LOCATIONS on each call;
 * the full name keeps that class apart from this object.
 */
package app.api3

import app.db2.TableName

/**
 * Builds the assembly locations table on the given cache database.
 */
object AssemblyLocationsTable : (CacheDatabase) -> app.cache.AssemblyLocationsTable {
    override fun invoke(database: CacheDatabase) = app.cache.AssemblyLocationsTable(database, TableName.ASSEMBLY_LOCATIONS)
}
