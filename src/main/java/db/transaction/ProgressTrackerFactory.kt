/*
 * All three functions return the shared store's cache database, and all throw until the databases
 * are open.
 */
package db.transaction

import app.api3.CacheDatabase

/**
 * The cache database of the shared databases.
 */
object ProgressTrackerFactory {

    @JvmStatic
    fun create(): CacheDatabase = BookmarkStore.getInstance().cacheStore

    @JvmStatic
    fun instance(): CacheDatabase = create()

    @JvmStatic
    fun database(): CacheDatabase = create()
}
