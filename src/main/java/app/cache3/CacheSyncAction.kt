/*
 * When invoked, runs CacheSyncTask once as a Completable on the IO scheduler, passing the
 * server-time flag and time offset. Completion or error is delivered on the Android main thread,
 * with errors going to an IndexedConsumer built with 4. The returned value is the subscription.
 */
package app.cache3

import app.controller.IndexedConsumer
import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class CacheSyncAction(
    private val cacheService: CacheService,
    private val useServerTime: Boolean,
    private val timeOffset: Long,
) : () -> Any {
    override fun invoke(): Any {
        return Completable.fromCallable(CacheSyncTask(cacheService, useServerTime, timeOffset))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CacheSyncCompletion(cacheService), IndexedConsumer(cacheService, 4))
    }
}
