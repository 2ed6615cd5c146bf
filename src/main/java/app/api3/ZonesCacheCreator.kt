/*
 * Builds a ZoneCache over the given cache database for the zones table name; INSTANCE holds one
 * shared creator object.
 */
package app.api3

import app.cache.ZoneCache
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class ZonesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return ZoneCache(cacheDatabase, TableName.ZONES)
    }

    companion object {
        @JvmField
        val INSTANCE = ZonesCacheCreator()
    }
}
