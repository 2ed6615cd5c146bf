/*
 * Wraps the downloaded-content database. get() is the only way to make one, and each call builds a
 * new wrapper around BookmarkStore.database(). getDownloadStatus reads through that database,
 * while clearData goes through BookmarkStore.getInstance(). The table argument must be null or an
 * ApiEndpointType, or the cast throws.
 */
package storage

import app.api3.CacheDatabase
import app.api3.ApiEndpointType
import app.api3.CacheStatus
import app.configurator3.RequirementLevel
import db.transaction.BookmarkStore

/**
 * The downloaded content store, as the splash screen uses it: its download status and its
 * clearing (when another user logs in).
 */
class CacheDatabaseProvider private constructor(private val database: CacheDatabase) {

    /**
     * Both arguments are passed on unchanged, and the result is whatever the database reports.
     */
    fun getDownloadStatus(mode: RequirementLevel, checkFunctionnalIds: Boolean): CacheStatus =
        database.getDownloadStatus(mode, checkFunctionnalIds)

    /**
     * Empties the downloaded content as the content service does (every table when clearLogin, else
     * the given endpoint's), then runs onCleared.
     */
    fun clearData(clearLogin: Boolean, table: Any?, onCleared: Runnable?) =
        BookmarkStore.getInstance().clear(clearLogin, table as ApiEndpointType?) { onCleared?.run() }

    companion object {
        @JvmStatic
        fun get(): CacheDatabaseProvider = CacheDatabaseProvider(BookmarkStore.database())
    }
}
