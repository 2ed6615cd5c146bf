package app.cache3

import com.talrerel.osmose.android.services.CacheService
import java.util.concurrent.Callable

/**
 * The logout's work, off the main thread: the whole content is cleared (and, online, the connected
 * user reset). The time stamp tells this request from a later one.
 */
class CacheSyncTask(
    private val cacheService: CacheService,
    private val useServerTime: Boolean,
    val timeOffset: Long,
) : Callable<Unit> {

    override fun call() {
        cacheService.clearDatabase(null, useServerTime)
    }
}
