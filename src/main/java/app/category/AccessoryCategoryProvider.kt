package app.category

import app.api3.ApiEndpointType
import app.category.AccessoryCategoryCache
import kotlin.jvm.internal.Lambda

/**
 * Reads the accessory category cache through [provider]
 */
class AccessoryCategoryProvider(val provider: AccessoryCategoryRepository) : Lambda<AccessoryCategoryCache>(0),
    () -> AccessoryCategoryCache {
    override fun invoke(): AccessoryCategoryCache {
        // This blocks the calling thread, and the cast fails if the cache for ACCESSORY_CATEGORIES
        // has another type.
        return provider.getRepository().performBlocking()
            .assertCache(ApiEndpointType.ACCESSORY_CATEGORIES) as AccessoryCategoryCache
    }
}
