/*
 * Returns the video versions cache from the owner's storage on each call, cast to
 * VideoVersionsTable.
 */
package app.loader

import app.api3.ApiEndpointType
import app.media.VideoVersionsTable

internal class VideoVersionCacheProvider(private val owner: ProfileMapper) : () -> VideoVersionsTable {

    override fun invoke(): VideoVersionsTable =
        owner.instance.storage.getCache(ApiEndpointType.VIDEO_VERSIONS) as VideoVersionsTable
}
