/*
 * Singleton whose static members reach the shared BookmarkStore through BookmarkStore.current.
 */
package db.transaction

import app.api3.CacheDatabase
import app.database2.TableKind

/**
 * Static access to the shared databases for the helpers that open them and for the work that
 * resets them.
 */
object ProgressSink {
    @JvmField
    val DEFAULT: ProgressSink = this

    /** The cache database's scope, which the catalog cache helper opens. */
    @JvmStatic
    fun create(): CacheDatabase = BookmarkStore.getInstance().cacheStore

    /**
     * This and getInstance return null before the databases are open, whereas create throws.
     */
    @JvmStatic
    fun defaultSink(): BookmarkStore? = BookmarkStore.current

    @JvmStatic
    fun getInstance(): BookmarkStore? = BookmarkStore.current

    /** Empties the user's local data, when the content of another account replaces the cache. */
    @JvmStatic
    fun getHandler(store: BookmarkStore) {
        // The drops and the following work run inside the block handed to the local store's
        // onEvent.
        store.localStore.onEvent {
            // Drops the table of every TableKind; performWork is called only once all drops are
            // done.
            TableKind.values().forEach { store.localStore.getStorage(it).dropTable() }
            store.localStore.performWork()
        }
    }
}
