package app.api3

import app.cache.PointOfInformationTable

/**
 * Builds a point-of-information table on the given cache database.
 */
object ContextFactory : (CacheDatabase) -> PointOfInformationTable {
    override fun invoke(database: CacheDatabase) = PointOfInformationTable(database)
}
