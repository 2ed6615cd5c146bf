/*
 * Builds a FurnitureVideoLinkTable over the given cache database for the furniture video links
 * table name, returned as Any; INSTANCE holds one creator.
 */
package app.api3

import app.cache.FurnitureVideoLinkTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class FurnitureVideoLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return FurnitureVideoLinkTable(
            cacheDatabase,
            TableName.FURNITURE_VIDEO_LINKS
        )
    }

    companion object {
        @JvmField
        val INSTANCE = FurnitureVideoLinksCacheCreator()
    }
}
