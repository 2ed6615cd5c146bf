/*
 * Returns a new HomePageTable, which needs only the database, on each call; @JvmField exposes
 * INSTANCE to Java as a static field.
 */
package app.api3

import app.cache.HomePageTable
import kotlin.jvm.internal.Lambda

/**
 * Yields a HomePageTable bound to the given database; getCache casts the result to CacheTable.
 */
class HomepagesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return HomePageTable(cacheDatabase)
    }

    companion object {
        @JvmField
        val INSTANCE = HomepagesCacheCreator()
    }
}
