/*
 * Returns a new IndexedTableSchema with argument 8 on every call; @JvmField exposes INSTANCE to
 * Java as a plain static field.
 */
package app.api3

import app.cache.IndexedTableSchema
import kotlin.jvm.internal.Lambda

/**
 * Builds an IndexedTableSchema with argument 8; getCache caches the instance per endpoint type.
 */
class FurnitureVariantsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return IndexedTableSchema(cacheDatabase, 8)
    }

    companion object {
        @JvmField
        val INSTANCE = FurnitureVariantsCacheCreator()
    }
}
