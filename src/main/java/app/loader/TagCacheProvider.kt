package app.loader

import app.api3.ApiEndpointType
import app.cache.TagCache

/**
 * The cache is looked up again on every call rather than being held by this provider.
 */
class TagCacheProvider(val tagAttacher: TagAttacher) : () -> TagCache {
    override fun invoke(): TagCache {
        return tagAttacher.repository.performWork()
                .getCache(ApiEndpointType.TAGS) as TagCache
    }
}
