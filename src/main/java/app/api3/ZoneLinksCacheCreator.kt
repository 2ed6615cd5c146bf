/*
 * Builds a ZoneLinkTable over the given cache database for the zone links table name; INSTANCE
 * holds one shared creator.
 */
package app.api3

import app.cache.ZoneLinkTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class ZoneLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return ZoneLinkTable(cacheDatabase, TableName.ZONE_LINKS)
    }

    companion object {
        @JvmField
        val INSTANCE = ZoneLinksCacheCreator()
    }
}
