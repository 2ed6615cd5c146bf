/*
 * As a Callable it can be scheduled wherever a Callable is expected; call builds a new
 * CacheRefreshRunnable from the three values and runs it on the calling thread.
 */
package app.cache3

import com.talrerel.osmose.android.services.CacheService
import java.util.concurrent.Callable

/**
 * The logout's work, off the main thread (CacheRefreshRunnable): the sync stops and the whole content
 * is cleared, the stored credentials are forgotten, and the loading lasts at least 700 ms from the
 * time stamp.
 */
class CacheSyncTask(
    private val cacheService: CacheService,
    private val useServerTime: Boolean,
    val timeOffset: Long,
) : Callable<Unit> {

    override fun call() {
        CacheRefreshRunnable(cacheService, useServerTime, timeOffset).run()
    }
}
