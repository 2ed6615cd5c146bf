/*
 * Sends one view event right away. If sending fails, it stores the event as a row in the local
 * analytics table so that a later resend can pick it up.
 */
package analytics2

import app.configuration.AnalyticEvent
import app.db.ValueCollector
import app.db2.DataLayer as HomeViewFinder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class ViewEventSender(
    private val event: AnalyticEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The event is sent alone, with 0 passed as its batch number.
        val success = suspendCoroutineUninterceptedOrReturn<Boolean> { AnalyticsBatcher.sendEvents(listOf(event), 0, it) }
        // In case of failure, we save the event in local DB. It will be sent again later.
        if (!success) {
            val storage = HomeViewFinder.getAnalyticsData()
            val table = storage.analyticsTable
            // The column names match those the resend query reads back. _id is not set here.
            val row = ValueCollector()
            row.longValues["timestamp"] = event.timestamp
            row.put("action", event.action)
            row.longValues["c_id"] = event.catalogId
            row.longValues["f_id"] = event.furnitureId
            row.put("f_ref", event.furnitureReference)
            row.put("f_c_ref", event.furnitureClientReference)
            table.database().insert("analytics", row)
        }
    }
}
