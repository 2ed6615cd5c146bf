/*
 * Subclasses BookmarkStore as the process-wide instance. open builds it once, publishes it in
 * BookmarkStore's current field, opens both databases and installs the DataLayer. Every static
 * getter here reads that field through getInstance, so open must run before any of them.
 */
package db.transaction

import android.content.Context
import app.api3.CacheDatabase
import app.database3.CatalogCacheDatabase
import app.database3.LocalDatabase
import app.db2.DataLayer
import app.database2.BookmarksTable
import app.database2.CartTable
import app.database2.OsmoseDatabase

/**
 * The shared BookmarkStore of the app, created once its two databases are open.
 */
class BookmarkRepository(cacheStore: CacheDatabase, localStore: OsmoseDatabase) : BookmarkStore(cacheStore, localStore) {

    /**
     * Returns the same cache database that the companion's cacheOf and databaseOf give.
     */
    fun database(): CacheDatabase = cacheStore

    companion object {
        @JvmField
        val companion: Companion = this

        /**
         * Opens the cache database and the local database (creating or upgrading their tables) and
         * the data layer that reads them, once for the process.
         */
        @JvmStatic
        @Synchronized
        fun open(context: Context): BookmarkRepository {
            // Later calls return the first store unchanged, so only the first caller's context
            // opens the databases.
            current?.let { return it }
            val store = BookmarkRepository(CacheDatabase(), OsmoseDatabase())
            // current is published before the databases open, so getInstance already answers from
            // this point on.
            current = store
            CatalogCacheDatabase.open(context.applicationContext)
            LocalDatabase.open(context.applicationContext)
            // The data layer is given this very store and its cache database.
            DataLayer.instance = DataLayer(store, store.cacheStore)
            return store
        }

        /**
         * Throws a NullPointerException through !! while current is still null, that is, before
         * open.
         */
        @JvmStatic
        fun getInstance(): BookmarkRepository = current!!

        @JvmStatic
        fun instance(): BookmarkRepository = getInstance()

        @JvmStatic
        fun cacheOf(repository: BookmarkRepository): CacheDatabase = repository.cacheStore

        @JvmStatic
        fun databaseOf(repository: BookmarkRepository): CacheDatabase = repository.cacheStore

        /**
         * Reads the bookmarks table of the shared instance.
         */
        @JvmStatic
        fun store(): BookmarksTable = getInstance().bookmarks()

        /**
         * Reads the cart table of the shared instance.
         */
        @JvmStatic
        val bookmarks: CartTable
            get() = getInstance().cart()
    }
}
