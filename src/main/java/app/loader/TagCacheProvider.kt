/*
 * Function object that fetches the TAGS cache from the attacher's repository on every invocation.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.TagTable as TagCache

class TagCacheProvider(val tagAttacher: TagAttacher) : () -> TagCache {
    override fun invoke(): TagCache {
        return TagAttacher.getRepository(tagAttacher).performWork()
                .getCache(ApiEndpointType.TAGS) as TagCache
    }
}
