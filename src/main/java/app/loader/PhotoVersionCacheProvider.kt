/*
 * Returns the photo versions cache from the owner's storage on each call, cast to
 * PhotoVersionsTable.
 */
package app.loader

import app.api3.ApiEndpointType
import app.media.PhotoVersionsTable

internal class PhotoVersionCacheProvider(private val owner: ProfileMapper) : () -> PhotoVersionsTable {

    override fun invoke(): PhotoVersionsTable =
        owner.instance.storage.getCache(ApiEndpointType.PHOTO_VERSIONS) as PhotoVersionsTable
}
