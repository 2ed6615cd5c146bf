/*
 * Returns a new AccessoryLocationTable bound to TableName.TARGET_OVERRIDES on each call. The
 * result is typed as Any, so it fits the same creator shape as the other cache creators, and
 * INSTANCE is a static field for Java callers.
 */
package app.api3

import app.accessory.AccessoryLocationTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

/**
 * Builds an AccessoryLocationTable for the target overrides table name; getCache casts it to
 * CacheTable and stores it.
 */
class LocationOverridesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return AccessoryLocationTable(
            cacheDatabase,
            TableName.TARGET_OVERRIDES
        )
    }

    companion object {
        @JvmField
        val INSTANCE = LocationOverridesCacheCreator()
    }
}
