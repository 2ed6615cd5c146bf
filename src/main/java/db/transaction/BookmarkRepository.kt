package db.transaction

import app.api3.CacheDatabase
import app.database2.BookmarksTable
import app.database2.CartTable
import app.database2.OsmoseDatabase

/**
 * The shared BookmarkStore of the app, created once its two databases are open.
 */
class BookmarkRepository(cacheStore: CacheDatabase, localStore: OsmoseDatabase) : BookmarkStore(cacheStore, localStore) {

    fun database(): CacheDatabase = cacheStore

    companion object {
        @JvmField
        val companion: Companion = this

        @JvmStatic
        fun getInstance(): BookmarkRepository = current!!

        @JvmStatic
        fun instance(): BookmarkRepository = getInstance()

        @JvmStatic
        fun cacheOf(repository: BookmarkRepository): CacheDatabase = repository.cacheStore

        @JvmStatic
        fun databaseOf(repository: BookmarkRepository): CacheDatabase = repository.cacheStore

        @JvmStatic
        fun store(): BookmarksTable = getInstance().bookmarks()

        @JvmStatic
        val bookmarks: CartTable
            get() = getInstance().cart()
    }
}
