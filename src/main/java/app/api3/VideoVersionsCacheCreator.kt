/*
 * A one-argument function typed to return Any, reached through its shared INSTANCE.
 */
package app.api3

import app.media.VideoVersionsTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

/**
 * Builds a VideoVersionsTable for the item versions table; getCache stores it per endpoint type.
 */
class VideoVersionsCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        // Uses TableName.ITEM_VERSIONS, the same name PhotoVersionsCacheCreator gives the photo
        // versions table.
        return VideoVersionsTable(
            cacheDatabase,
            TableName.ITEM_VERSIONS
        )
    }

    companion object {
        @JvmField
        val INSTANCE = VideoVersionsCacheCreator()
    }
}
