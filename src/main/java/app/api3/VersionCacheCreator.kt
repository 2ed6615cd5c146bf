/*
 * Builds a VersionTable over the given cache database for the version table name; INSTANCE holds
 * one shared creator object.
 */
package app.api3

import app.cache.VersionTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class VersionCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return VersionTable(cacheDatabase, TableName.VERSION)
    }

    companion object {
        @JvmField
        val INSTANCE = VersionCacheCreator()
    }
}
