/*
 * Returns a new IndexedTableSchema with argument 0 on every call; @JvmField exposes INSTANCE to
 * Java as a plain static field holding a shared creator.
 */
package app.api3

import app.cache.IndexedTableSchema
import kotlin.jvm.internal.Lambda

/**
 * Builds an IndexedTableSchema with argument 0; getCache caches the instance per endpoint type.
 */
class AssemblyConfigurationsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return IndexedTableSchema(cacheDatabase, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = AssemblyConfigurationsCacheCreator()
    }
}
