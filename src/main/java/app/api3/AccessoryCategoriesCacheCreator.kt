/*
 * Builds an AccessoryCategoryTable over the given cache database for the accessory categories
 * table name, returned as Any; INSTANCE holds one shared creator object.
 */
package app.api3

import app.cache.category.AccessoryCategoryTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class AccessoryCategoriesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return AccessoryCategoryTable(
            cacheDatabase,
            TableName.ACCESSORY_CATEGORIES
        )
    }

    companion object {
        @JvmField
        val INSTANCE = AccessoryCategoriesCacheCreator()
    }
}
