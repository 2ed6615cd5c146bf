/*
 * Caches trends in a trends table of _id and position, and rebuilds Trend objects from that table.
 * Response flows pass through MappedFlow with TrendMapper, and queryTrends reads rows. loadTrend
 * turns one row into a Trend: it attaches the photo points whose trend_id matches, read from the
 * PPOIS cache table, and then loads the trend's documents.
 */
package app.cache

import app.api3.ApiEndpointType
import app.api3.CacheDatabase
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.CursorRow
import app.db.SqlUtils
import app.db2.DataAccess
import flowops.MappedFlow
import io.reactivex.rxjava3.core.Flowable
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation
import com.talrerel.osmose.core.model.objects.server.Trend
import db.transaction.BookmarkRepository
import java.util.ArrayList

class TrendCache(cacheManager: CacheDatabase) : TableCache(cacheManager, null) {

    override fun create() {
        (this.database as DatabaseHelper).execSql("CREATE TABLE trends (_id INTEGER PRIMARY KEY,position INTEGER )")
    }

    override fun execute(call: ApiCall, content: Flowable<*>): Flowable<*> {
        return MappedFlow(content, TrendMapper.INSTANCE, 0)
    }

    override fun getEndpointPath(): String = "trends"

    /**
     * Returns no items, whatever the table holds.
     */
    override fun getItems(): List<*> = emptyList<Any>()

    public override fun dropTable(useSql: Boolean) {
        val db = this.database
        // true drops the table itself, so create() must run again before the table is used; false
        // goes through delete2 on trends instead.
        if (useSql) {
            (db as DatabaseHelper).execSql("DROP TABLE IF EXISTS trends")
        } else {
            (db as DatabaseHelper).delete2("trends", null)
        }
    }

    /**
     * Returns the trend with the given id; a null id returns every trend.
     */
    fun queryTrends(id: Long? = null): CursorRow {
        val db = this.database
        val query = SqlUtils.queryBuilder(50)
        query.selectColumns("trends", false)
        query.fromTables("trends")
        if (id != null) {
            query.whereEqualLong(id, "trends", "_id")
        }
        // The LONG and INT types match the _id and position columns, which loadTrend reads with
        // getLong(0) and getInt(1).
        return (db as DatabaseHelper).query(query.toString(), *arrayOf<ColumnType>(ColumnType.LONG, ColumnType.INT))
    }

    companion object {
        /**
         * Fetch a Trend from its Cursor.
         */
        fun loadTrend(c: CursorRow): Trend? {
            val id = c.getLong(0)
            val position = c.getInt(1)
            // Throws if no BookmarkRepository instance exists yet; the PPOIS cache must also be a
            // PhotoPoiTable, or the cast below throws.
            val instance: BookmarkRepository = BookmarkRepository.getInstance()!!
            val cache = BookmarkRepository.cacheOf(instance).getCache(ApiEndpointType.PPOIS) as PhotoPoiTable
            val ppois = ArrayList<PhotoPointOfInformation>()
            val db = cache.database
            // Every photo point of the trend is attached to it.
            val query = SqlUtils.queryBuilder(200)
            query.selectColumns("photo_points_of_information", true)
            query.fromTables("photo_points_of_information")
            query.whereEqualLong(id, "photo_points_of_information", "trend_id")
            (db as DatabaseHelper).query(
                query.toString(),
                *arrayOf<ColumnType>(ColumnType.INT, ColumnType.INT, ColumnType.INT, ColumnType.INT, ColumnType.INT)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Each cursor row supplies five INT columns, passed in order to the
                    // PhotoPointOfInformation constructor; use closes the cursor even if reading
                    // fails.
                    ppois.add(
                        PhotoPointOfInformation(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getInt(4)
                        )
                    )
                }
            }
            val trend = Trend(id, position, ppois)
            DataAccess.getDocumentData().loadDocuments(trend)
            // A trend that still has no photo after its documents load is dropped by returning
            // null, so callers must handle null.
            if (trend.photo() == null) {
                return null
            } else {
                return trend
            }
        }
    }
}
