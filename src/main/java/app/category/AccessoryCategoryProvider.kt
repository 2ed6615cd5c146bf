package app.category

import app.api3.ApiEndpointType
import app.category.AccessoryCategoryCache
import db.queries.Table
import kotlin.jvm.internal.Lambda

/**
 * Reads the accessory category cache through [provider]
 */
class AccessoryCategoryProvider(val provider: AccessoryCategoryCache) : Lambda<Table>(0),
    () -> Table {
    override fun invoke(): Table {
        // The cast fails if the cache for ACCESSORY_CATEGORIES is not a queryable table.
        return provider.instance.source.cacheDatabase
            .getCache(ApiEndpointType.ACCESSORY_CATEGORIES) as Table
    }
}
