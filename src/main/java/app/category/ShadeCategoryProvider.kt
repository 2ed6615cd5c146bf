package app.category

import app.api3.ApiEndpointType
import app.category.ShadeCategoryCache
import db.queries.Table
import kotlin.jvm.internal.Lambda

/**
 * Reads the shade category cache through [provider]
 */
class ShadeCategoryProvider(val provider: ShadeCategoryCache) : Lambda<Table>(0),
        () -> Table {
    override fun invoke(): Table {
        // The cast fails if the cache for SHADE_CATEGORIES is not a queryable table.
        return provider.instance.source.cacheDatabase
                .getCache(ApiEndpointType.SHADE_CATEGORIES) as Table
    }
}
