/*
 * Each call constructs a new photo point-of-interest table; the object itself keeps no state.
 */
package app.api3

import app.cache.PhotoPoiTable

/**
 * Builds a photo point-of-interest table on the given cache database.
 */
object PpoisCacheCreator : (CacheDatabase) -> PhotoPoiTable {
    override fun invoke(database: CacheDatabase) = PhotoPoiTable(database)
}
