/*
 * Resends analytics events that were stored locally. It reads the analytics rows whose timestamp
 * is at or after a cutoff and splits them into batches of at most 100. It sends the batches
 * concurrently in the given scope, deletes each batch's rows once its send reports success, and
 * returns after every batch finishes.
 */
package analytics2

import app.configuration.AnalyticEvent
import app.db.ColumnType
import app.db.ComparisonOperator
import app.db.QueryBuilder
import app.db.SqlUtils
import app.db2.DataLayer as HomeViewFinder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class SyncOldEvents : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storage = HomeViewFinder.getAnalyticsData()
        // Get the stored events of the last 14 days
        val oldTimestamp = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
            .apply { add(Calendar.DATE, -14) }.timeInMillis / 1000
        val table = storage.analyticsTable
        val query = QueryBuilder.create(100)
        query.select("analytics", true, "_id", "timestamp", "action", "c_id", "f_id", "f_ref", "f_c_ref")
        query.from("analytics")
        // The cutoff is milliseconds divided by 1000, so it is compared in seconds. Rows older
        // than the cutoff are never read or deleted here.
        query.where("analytics", "timestamp", ComparisonOperator.MORE_OR_EQUAL, oldTimestamp)
        // Column types follow the select order, so cursor indexes 0 to 6 line up with _id,
        // timestamp, action, c_id, f_id, f_ref and f_c_ref.
        val oldEvents = table.database().query(
            query.toString(),
            *arrayOf(
                ColumnType.LONG,
                ColumnType.LONG,
                ColumnType.STRING,
                ColumnType.LONG,
                ColumnType.LONG,
                ColumnType.STRING,
                ColumnType.STRING,
            ),
        ).use { cursor ->
            val events = ArrayList<AnalyticEvent>()
            while (cursor.moveToNext()) {
                events.add(
                    AnalyticEvent(
                        cursor.getLong(0),
                        cursor.getLong(1),
                        cursor.getString(2),
                        cursor.getLong(3),
                        cursor.getLong(4),
                        cursor.getString(5),
                        cursor.getString(6),
                    ),
                )
            }
            events
        }

        // With nothing stored, no request is made.
        if (oldEvents.isEmpty()) {
            return
        }
        // Split them
        var batchCount = 0
        // Example: 250 events give batches of 100, 100 and 50.
        val batches = oldEvents.chunked(100)

        // Send them
        batches
            .map { batch ->
                batchCount++
                scope.async {
                    // The batcher receives the continuation. It either returns the result directly
                    // or resumes the coroutine later with whether sending succeeded.
                    val succeed = suspendCoroutineUninterceptedOrReturn<Boolean> { AnalyticsBatcher.sendEvents(batch, batchCount, it) }
                    if (succeed) {
                        val dao = HomeViewFinder.getAnalyticsData()
                        val ids = batch.map { it.dbId }
                        val sentTable = dao.analyticsTable
                        // Only this batch's ids are deleted, so a failed batch keeps its rows for
                        // a later run.
                        val where = SqlUtils.inClause("analytics", "_id", ids)
                        sentTable.database().delete("analytics", where)
                    }
                }
            }.awaitAll()
    }
}
