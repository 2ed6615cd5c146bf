package app.category

import app.api3.ApiEndpointType
import app.category.ShadeCategoryCache
import kotlin.jvm.internal.Lambda

/**
 * Reads the shade category cache through [provider]
 */
class ShadeCategoryProvider(val provider: ShadeCategoryRepository) : Lambda<ShadeCategoryCache>(0),
        () -> ShadeCategoryCache {
    override fun invoke(): ShadeCategoryCache {
        // Blocking read; the cast fails if the cache for SHADE_CATEGORIES has another type.
        return provider.getRepository().performBlocking()
                .assertCache(ApiEndpointType.SHADE_CATEGORIES) as ShadeCategoryCache
    }
}
