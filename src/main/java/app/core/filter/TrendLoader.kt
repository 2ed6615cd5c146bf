/*
 * Loads the trend a SlideTrendFragment was opened for: it reads the id from the fragment's
 * arguments, queries the trends cache and reads the first cursor row.
 */
package app.core.filter

import app.api3.ApiEndpointType
import app.cache.TrendCache
import com.talrerel.osmose.android.activities.fragments.home.SlideTrendFragment
import com.talrerel.osmose.core.model.objects.server.Trend
import db.transaction.BookmarkRepository

class TrendLoader(private val fragment: SlideTrendFragment) : () -> Trend {
    override fun invoke(): Trend {
        val trendId = fragment.requireArguments()
            .getLong("TREND_ID_KEY")
        val trendCache = BookmarkRepository.instance()!!.database().getCache(ApiEndpointType.TRENDS) as TrendCache
        val cursor = trendCache.queryTrends(trendId)
        // use closes the cursor even if loading throws. With no rows the result is null, and the
        // final !! then throws NullPointerException.
        val trend = cursor.use {
            if (cursor.moveToNext())
                TrendCache.loadTrend(cursor)
            else
                null
        }
        return trend!!
    }
}
