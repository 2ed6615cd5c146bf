/*
 * Keeps one table object per API endpoint type over a shared database, creates the schema, and
 * judges how fresh the cache is. getCache builds each table lazily through its type's creator and
 * memoizes it in cachesByType, and every typed getter and alias goes through it. createTables,
 * reached from performWork or from matchesRange during an upgrade, creates the endpoint tables
 * plus refresh_dates, cache_state and TempRawData. getDownloadStatus reads the cache_state row,
 * memoized in CacheStateDao.currentState, compares the remembered autolog and language with the
 * current ones, and then ranks post-processing, pending files and refresh age into a CacheStatus.
 */
package app.api3

import app.cache.PriceConfigurationCache
import app.cache.CacheTable
import db.transaction.BookmarkStore
import app.cache.DocumentsTable
import app.cache.FurnitureTable
import callback.ErrorCallback
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.documents.InternalType
import com.talrerel.osmose.core.model.objects.server.CurrentDBState
import app.configurator3.RequirementLevel
import app.db2.DataAccess
import app.loader.AutologCredentials as UserInfosData
import app.prefs.AppPreferences
import app.db.ColumnType
import app.db.SortOrder
import app.db.SqlUtils
import app.database3.DatabaseHelper
import app.midelia.TempRawDataColumns
import db.transaction.ProgressSink
import db.transaction.TransactionScope
import kotlin.math.max
import kotlin.math.min

class CacheDatabase : TransactionScope() {
    /**
     * Filled only by getCache, so each type maps to one table instance for the life of this
     * object.
     */
    val cachesByType = HashMap<ApiEndpointType, CacheTable<*>>()

    /**
     * With fromVersion 0 and no force, every endpoint table and all the bookkeeping tables are
     * created.
     */
    override fun performWork() {
        createTables(0, force = false)
    }

    /**
     * Hands a DatabaseUpgradeCleaner, built from these arguments and this database, to onEvent;
     * force, when not null, names a single endpoint type.
     */
    fun runCacheTask(isDatabaseVersionUpdate: Boolean, force: ApiEndpointType? = null, forceDropTables: Boolean = false, forcePreviousVersion: Int = 0) {
        onEvent(DatabaseUpgradeCleaner(isDatabaseVersionUpdate, this, forceDropTables, forcePreviousVersion, force))
    }

    override fun matchesRange(
        version: Int,
        newVersion: Int
    ): Boolean {
        // Cleanup runs first with table dropping and the old version, then tables are created
        // against that old version; the method returns false in every case.
        runCacheTask(true, forceDropTables = true, forcePreviousVersion = version)
        createTables(version, true)
        return false
    }


    fun getDocumentCache(): DocumentsTable =
        getCache(ApiEndpointType.DOCUMENTS) as DocumentsTable

    /**
     * Exceptions from the cleanup task go to the callback instead of the caller; on success the
     * callback is not called.
     */
    fun createCacheAsync(isDatabaseVersionUpdate: Boolean, table: ApiEndpointType?, callback: ErrorCallback) {
        try {
            runCacheTask(isDatabaseVersionUpdate, table)
        } catch (ex: Exception) {
            callback.call(ex)
        }
    }

    fun getFurnitureCache(): FurnitureTable =
        getCache(ApiEndpointType.FURNITURES) as FurnitureTable

    val furnitureCache: FurnitureTable
        @JvmName("furnitureCacheOf") get() = getFurnitureCache()

    fun priceConfigurationsCache(): PriceConfigurationCache =
        getCache(ApiEndpointType.PRICE_CONFIGURATION) as PriceConfigurationCache

    /**
     * The first request builds the table with the type's creator and stores it, and later requests
     * return the stored one. A creator result that is not a CacheTable throws ClassCastException.
     */
    fun getCache(cacheType: ApiEndpointType): CacheTable<*> = cachesByType[cacheType] ?: run {
        val cache = cacheType.creator.invoke(this) as CacheTable<*>
        cachesByType[cacheType] = cache
        cache
    }

    /**
     * Reads the table's ids; for documents only rows with the TALREREL internal type are listed.
     */
    fun listIds(tableName: String): ArrayList<Long> = ArrayList<Long>().apply {
        (if (tableName == "documents") {
            // Documents list internal_id, filtered to one internal type; every other table lists
            // _id.
            SqlUtils.queryBuilder(20).apply {
                selectColumns(tableName, false, "internal_id")
                fromTables(tableName)
                whereEqualEscaped("documents", "internal_type", InternalType.TALREREL.value())
            }
        } else {
            SqlUtils.queryBuilder(20).apply {
                selectColumns(tableName, false, "_id")
                fromTables(tableName)
            }
        }).toString().let {
            (database as DatabaseHelper).query(
                it,
                *arrayOf(ColumnType.LONG)
            )
        }.use { dbReq ->
            while (dbReq.moveToNext()) {
                // Ids must be non-null; a NULL value throws NullPointerException.
                add(dbReq.getLongOrNull(0)!!)
            }
        }
    }

    /** The cache table of an endpoint type, as the home slides name it. */
    fun cacheFor(type: ApiEndpointType): CacheTable<*> = getCache(type)

    /** The cache table of an endpoint type, as the sync flow names it. */
    fun dao(type: ApiEndpointType): CacheTable<*> = getCache(type)

    /** The last refresh time of a table, as the sync flow names it. */
    fun lastUpdate(tableName: String): Long = getLastRefreshTime(tableName)

    /**
     * Rows are sorted newest first, so the first row is the latest refresh; a null tableName looks
     * across all tables, and no row gives 0.
     */
    fun getLastRefreshTime(tableName: String?): Long = SqlUtils.queryBuilder(30).run {
        selectColumns("refresh_dates", false, "timestamp")
        fromTables("refresh_dates")
        tableName?.let {
            whereEqualEscaped("refresh_dates", "table_name", it)
        }
        orderBy("refresh_dates", "timestamp", SortOrder.DESC)
        (database as DatabaseHelper).query(toString(), *arrayOf(ColumnType.LONG))
    }.use { if (it.moveToNext()) it.getLong(0) else 0L }

    fun createTables(fromVersion: Int, force: Boolean) {
        for (t in ApiEndpointType.values()) {
            val cache = getCache(t)
            var createTable = true
            // With cached JSON on an upgrade, only tables newer than the previous version are recreated
            if (force && Model.controller().isCachedJsonEnabled()) {
                // Example with fromVersion 100: a table of version 98 gives max(96, 98) = 98, not
                // above 100, so it is kept, while version 101 is recreated. With fromVersion 90
                // every table is recreated, since the max is at least 96.
                createTable = max(96, cache.getVersion()) > fromVersion
            }
            if (createTable) {
                cache.create()
            }
        }
        // refresh_dates is created on a fresh build, or on a forced upgrade from a version below
        // 96.
        if (!force || 96 > fromVersion) {
            database!!.execSql("CREATE TABLE refresh_dates (_id INTEGER PRIMARY KEY,table_name VARCHAR,timestamp INTEGER )")
            database!!.execSql("CREATE INDEX refresh_dates_timestamp_idx ON refresh_dates(timestamp)")
        }
        // Clears the memoized state so the next getDownloadStatus rereads the newly created
        // cache_state table.
        CacheStateDao.currentState = null
        database!!.execSql("CREATE TABLE cache_state (_id INTEGER PRIMARY KEY,is_api_download_finished BOOLEAN,is_post_process_finished BOOLEAN,last_json_size INTEGER,last_estimated_document_size INTEGER )")
        database!!.execSql("CREATE TABLE TempRawData (_id INTEGER PRIMARY KEY,raw_long_1 INTEGER,raw_long_2 INTEGER,raw_long_3 INTEGER,raw_long_4 INTEGER,raw_long_5 INTEGER,raw_string_1 TEXT,raw_string_2 TEXT,raw_string_3 TEXT,raw_string_4 TEXT,raw_string_5 TEXT,raw_decimal_1 REAL,raw_decimal_2 REAL,raw_decimal_3 REAL,raw_decimal_4 REAL,raw_decimal_5 REAL,raw_boolean_1 BOOLEAN,raw_boolean_2 BOOLEAN,raw_boolean_3 BOOLEAN,raw_boolean_4 BOOLEAN,raw_boolean_5 BOOLEAN )")
        database!!.execSql(TempRawDataColumns.rawLongColumn)
        database!!.execSql(TempRawDataColumns.rawStringColumn)
    }

    fun getDownloadStatus(downloadMode: RequirementLevel, checkJson: Boolean): CacheStatus {
        val db = database!!
        // The cache_state row with _id 1 is read once and memoized; with no row, a default
        // CurrentDBState is used and memoized instead.
        val cacheState = CacheStateDao.currentState
            ?: SqlUtils.queryBuilder(30).apply {
                selectColumns(
                    "cache_state",
                    false,
                    "is_api_download_finished",
                    "is_post_process_finished",
                    "last_json_size",
                    "last_estimated_document_size"
                )
                fromTables("cache_state")
                whereEqualLong(1L, "cache_state", "_id")
            }.toString().let {
                (db as DatabaseHelper).query(
                    it,
                    *arrayOf<ColumnType?>(
                        ColumnType.BOOLEAN,
                        ColumnType.BOOLEAN,
                        ColumnType.LONG,
                        ColumnType.LONG
                    )
                )
            }.use {
                if (it.moveToNext())
                    CurrentDBState().apply {
                        isApiDownloadFinished = it.getBoolean(0)
                        isPostProcessFinished = it.getBoolean(1)
                        lastJsonSize = it.getLong(2)
                        lastEstimatedDocumentSize = it.getLong(3)
                    }
                else
                    CurrentDBState()
            }.also {
                CacheStateDao.currentState = it
            }
        // An unfinished API download gives EMPTY. The first status set wins, because the later
        // steps only fill result when it is still null.
        var result = if (!cacheState.isApiDownloadFinished) CacheStatus.EMPTY else null
        // A changed autolog empties the cache, a changed language makes it outdated
        (cachedAutolog ?: run {
            val userInfos = DataAccess.getUserInfosData()
            userInfos.loadUserInfo()
            userInfos.userInfo?.autolog ?: UserInfosData.getAutologCredentials()
        }).run {
            cachedAutolog = this
            val userInfos = DataAccess.getUserInfosData()
            userInfos.loadUserInfo()
            val oldAutolog = userInfos.userInfo?.autolog
            val newAutolog = UserInfosData.getAutologCredentials()
            if (cachedAutolog != newAutolog) {
                cachedAutolog = newAutolog
                if (oldAutolog != null && oldAutolog != newAutolog) {
                    runCacheTask(true)
                    ProgressSink.getHandler(ProgressSink.getInstance()!!)
                    AppPreferences.reset()
                }
                result = result ?: CacheStatus.EMPTY
            }
        }
        (cachedLanguageCode ?: run {
            val userInfos = DataAccess.getUserInfosData()
            userInfos.loadUserInfo()
            userInfos.userInfo?.languageCode ?: Model.instance().text(Strings.LANGUAGE_CODE)
        }).run {
            cachedLanguageCode = this
            val userInfos = DataAccess.getUserInfosData()
            userInfos.loadUserInfo()
            val oldLangCode = userInfos.userInfo?.languageCode
            val newLangCode = Model.instance().text(Strings.LANGUAGE_CODE)
            if (newLangCode != cachedLanguageCode) {
                cachedLanguageCode = newLangCode
                if (oldLangCode != null && oldLangCode != newLangCode) {
                    database!!.delete2("user_infos", null)
                    CacheStateDao.dropCacheStateTable(database!!)
                    database!!.delete2("refresh_dates", null)
                }
                Model.controller().onLanguageChanged()
                result = result ?: CacheStatus.OUTDATED
            }
        }
        // Once the checks above have set nothing, unfinished post-processing comes first, then
        // documents to download, then age.
        return result ?: if (cacheState.isPostProcessFinished.not())
            CacheStatus.NEEDS_POST_PROCESS
        else if (DataAccess.getDocumentData().hasDownloadedDocuments(downloadMode, checkJson))
            CacheStatus.FILES_TO_DOWNLOAD
        else {
            // Stored timestamps are multiplied by 1000 to compare with milliseconds; with no
            // refresh row the age is the whole current time.
            val actualTime = System.currentTimeMillis() - this.getLastRefreshTime(null) * 1000L
            var actualThreshold = ModelConfiguration.daysBeforeOutdatedCache.toLong()
            // Example: with 30 configured days, a mode other than ALL and ALL documents pending,
            // the limit becomes min(30, 7) = 7 days, or 604,800,000 ms. A limit of 0 or less
            // becomes 7.
            if (downloadMode != RequirementLevel.ALL && DataAccess.getDocumentData().hasDownloadedDocuments(RequirementLevel.ALL, checkJson)) {
                actualThreshold = if (0L >= actualThreshold) {
                    7L
                } else {
                    min(actualThreshold, 7L)
                }
            }
            val maxCacheTime = actualThreshold * 86400000L
            // A limit of 0 days or less, which stays so in ALL mode, makes maxCacheTime below 1,
            // so age alone never gives OUTDATED. OK needs the age within the suggestion days and
            // systematic suggestions turned off.
            if (1L <= maxCacheTime && maxCacheTime < actualTime)
                CacheStatus.OUTDATED
            else if (actualTime <= ModelConfiguration.daysBeforeRefreshSuggestion * 86400000L && !ModelConfiguration.isSystematicUpdateSuggestionEnabled)
                CacheStatus.OK
            else
                CacheStatus.REFRESH_RECOMMANDED
        }
    }

    companion object {
        /**
         * Held in the companion, so shared by all instances; getDownloadStatus seeds and updates
         * both.
         */
        var cachedAutolog: String? = null
        var cachedLanguageCode: String? = null

        /** The cache database of the current store. */
        @JvmStatic
        fun get(): CacheDatabase = BookmarkStore.database()

        @JvmStatic
        fun isJsonCacheAllowed(cacheDatabase: CacheDatabase, enableCache: Boolean): Boolean {
            // True only when the caller enables the cache and the controller reports cached JSON
            // as enabled.
            return enableCache && Model.controller().isCachedJsonEnabled()
        }
    }
}
