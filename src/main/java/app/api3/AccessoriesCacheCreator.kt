/*
 * Builds an AccessoryTable over the given cache database for the accessories table name, returned
 * as Any; INSTANCE holds one shared creator.
 */
package app.api3

import app.catalog3.AccessoryTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class AccessoriesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return AccessoryTable(
            cacheDatabase,
            TableName.ACCESSORIES
        )
    }

    companion object {
        @JvmField
        val INSTANCE = AccessoriesCacheCreator()
    }
}
