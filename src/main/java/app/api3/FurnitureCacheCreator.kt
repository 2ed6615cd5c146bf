/*
 * Builds a FurnitureTable over the given cache database for the furnitures table name; INSTANCE
 * holds one shared creator object instance.
 */
package app.api3

import app.cache.FurnitureTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class FurnitureCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return FurnitureTable(cacheDatabase, TableName.FURNITURES)
    }

    companion object {
        @JvmField
        val INSTANCE = FurnitureCacheCreator()
    }
}
