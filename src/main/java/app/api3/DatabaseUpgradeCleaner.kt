/*
 * Resets cache tables after an upgrade or on request. For each chosen endpoint type it has the
 * cache drop its table or its rows, then handles the shared bookkeeping tables. It takes no
 * arguments, so all of its inputs are fixed at construction.
 */
package app.api3

import kotlin.math.max

/**
 * Empties the caches (every endpoint, or only [force] when given) inside the cache database's
 * transaction. With [forceDropTables], tables newer than [forcePreviousVersion] are dropped with
 * their schema, so that createTables builds them again; the others only lose their rows. The
 * download state is cleared so that the next status check asks for a download.
 */
class DatabaseUpgradeCleaner(
    @JvmField val isDatabaseVersionUpdate: Boolean,
    @JvmField val cacheDatabase: CacheDatabase,
    @JvmField val forceDropTables: Boolean,
    @JvmField val forcePreviousVersion: Int,
    @JvmField val force: ApiEndpointType?
) : () -> Unit {
    override fun invoke() {
        // A forced type limits the reset to that one type; otherwise every ApiEndpointType is
        // reset, in declaration order.
        val types = if (force != null) listOf(force) else ApiEndpointType.values().toList()
        for (type in types) {
            val cache = cacheDatabase.getCache(type)
            // Versions below 96 count as 96. With forcePreviousVersion 95, a version-90 table is
            // dropped (96 > 95); with 96, it only loses its rows.
            cache.dropTable(forceDropTables && max(96, cache.getVersion()) > forcePreviousVersion)
            // While the database itself is being upgraded the data layers are not built yet
            if (!isDatabaseVersionUpdate) {
                cache.releaseDataLayer()
            }
        }
        // Throws if the database is not set, and by then the caches have already been reset.
        val database = cacheDatabase.database!!
        // Dropped tables are created again by createTables: cache_state and TempRawData always,
        // refresh_dates only for versions before 96, so newer refresh history is kept.
        CacheStateDao.dropCacheStateTable(CacheStateDao.INSTANCE, database, forceDropTables, 0, null)
        if (forceDropTables) {
            database.execSql("DROP TABLE IF EXISTS TempRawData")
            if (96 > forcePreviousVersion) {
                database.execSql("DROP TABLE IF EXISTS refresh_dates")
            }
        } else {
            database.delete2("refresh_dates", null)
        }
    }
}
