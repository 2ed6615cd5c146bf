/*
 * A stateless function object: every call builds a fresh point-of-information table over the given
 * database.
 */
package app.api3

import app.cache.PointOfInformationTable

/**
 * Builds a point-of-information table on the given cache database.
 */
object PoisCacheCreator : (CacheDatabase) -> PointOfInformationTable {
    override fun invoke(database: CacheDatabase) = PointOfInformationTable(database)
}
