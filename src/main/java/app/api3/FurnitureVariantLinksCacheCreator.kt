/*
 * Builds a FurnitureVariantsLinkTable over the given cache database for the furniture variant
 * links table name, returned as Any; INSTANCE holds one shared creator.
 */
package app.api3

import app.cache.FurnitureVariantsLinkTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class FurnitureVariantLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return FurnitureVariantsLinkTable(
            cacheDatabase,
            TableName.FURNITURE_VARIANT_LINKS
        )
    }

    companion object {
        @JvmField
        val INSTANCE = FurnitureVariantLinksCacheCreator()
    }
}
