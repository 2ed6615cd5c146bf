/*
 * Each call returns a new CompaniesCache, which takes only the database and no table name.
 */
package app.api3

import app.cache.CompaniesCache

/**
 * Builds the companies table on the given cache database.
 */
object CompaniesTable : (CacheDatabase) -> CompaniesCache {
    override fun invoke(database: CacheDatabase) = CompaniesCache(database)
}
