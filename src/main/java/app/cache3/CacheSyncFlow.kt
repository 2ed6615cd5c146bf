/*
 * Builds and subscribes the download pipeline for one API endpoint. When the endpoint supports
 * server diffs, it builds removal requests from the table's stored ids and last update time,
 * deletes the removed items locally, then requests the diff, all inside a single ApiFacade.request
 * stamped with a cached or server-supplied date. Otherwise it issues one request per call from
 * CacheDateMapper, sharing one start timestamp, and concatenates them so they run in order. Either
 * way, data goes to ApiDataConsumer, errors to CacheErrorHandler and completion to
 * EndpointDoneAction, all on the main thread.
 */
package app.cache3

import android.util.Log
import app.cache3.CacheErrorHandler as ApiErrorConsumer
import app.api.ApiDownloadInfo
import app.api.ApiFacade
import app.api.RemovalZipper
import app.api.RemovedItemDeleter
import app.spi.CacheDateMapper
import app.spi.ServerTimeSupplier
import app.cachedate.DiffRequestMapper
import app.cachedate.RemovalRequestMapper
import app.cachedate.ServerDateFallback
import app.cachedate.ServerDateParser
import app.cache3.EndpointDoneAction as IndexedAction
import app.api3.CacheDatabase as ContentDatabase
import app.api3.CacheDatabase as RemovalDatabase
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.services.CacheService
import com.talrerel.osmose.core.model.enums.api.ApiCallMode
import com.talrerel.osmose.core.model.enums.api.ApiType
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import com.talrerel.osmose.core.model.objects.server.Date
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

class CacheSyncFlow(
    private val cacheService: CacheService,
    private val downloadMode: SplashScreenActivity.SplashscreenDownloadMode,
    private val apiInfo: ApiDownloadInfo,
    private val forceUpdate: Boolean,
) : () -> Any {
    override fun invoke(): Any {
        val flowable: Flowable<*>
        if (apiInfo.hasServerDiff()) {
            Log.d("CacheService", "Using server diff for ${apiInfo.name}")
            val date = Date.cachedDate()
            // A cached date is reused when one exists; otherwise the server time is requested
            // lazily, parsed, and replaced by ServerDateFallback's value if the request fails.
            val dateFlowable: Flowable<*> = if (date != null) {
                Flowable.just(date)
            } else {
                Observable.defer(ServerTimeSupplier(cacheService) as Supplier<Observable<Any>>)
                    .map(ServerDateParser)
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .onErrorReturn(ServerDateFallback)
            }
            val endpoint = apiInfo.endpoint
            val removedDao = ContentDatabase.get().dao(ApiFacade.endpointTables()[endpoint]!!)
            // Single.just evaluates lastUpdate now, while the flow is built, not on subscription;
            // cache() then replays that one value to every subscriber.
            val lastRemoval = Single.just(RemovalDatabase.get().lastUpdate(removedDao.tableName())).cache()
            val removalDatabase = RemovalDatabase.get()
            val tableName = removedDao.tableName()
            // The table is read lazily, on subscription
            val removedItems = Single.zip(
                Single.fromCallable { removalDatabase.listIds(tableName) },
                lastRemoval,
                RemovalZipper,
            )
            // checkNotNull throws IllegalStateException if the endpoint has no remove call, so
            // nothing is subscribed in that case.
            val removeCall = checkNotNull(endpoint.toRemoveCall())
            val removals = removedItems.flatMapPublisher(RemovalRequestMapper(apiInfo, removeCall))
            val deletionDao = ContentDatabase.get().dao(ApiFacade.endpointTables()[endpoint]!!)
            // Each removal result becomes a Completable that deletes items through the DAO; the
            // merged Completable finishes only once all of them have.
            val deletion = removals.flatMapCompletable(RemovedItemDeleter(deletionDao))
            val diffDao = ContentDatabase.get().dao(ApiFacade.endpointTables()[endpoint]!!)
            val lastDiff = Single.just(RemovalDatabase.get().lastUpdate(diffDao.tableName())).cache()
            // The diff is keyed on its own last-update read, which is also taken at build time.
            val diff = lastDiff.flatMapPublisher(DiffRequestMapper(apiInfo))
            // deletion.andThen(diff) starts the diff only after every deletion completes; the two
            // trues match the first/last flags the other branch derives from the call index, since
            // this single request is both.
            flowable = ApiFacade.request(
                apiInfo.endpoint,
                ApiCall(ApiType.TALREREL, ApiCallMode.GET, null, null, null, null, null),
                deletion.andThen(diff),
                dateFlowable,
                forceUpdate,
                true,
                true,
            ).toFlowable()
        } else {
            Log.d("CacheService", "No server diff for ${apiInfo.name}")
            val calls = CacheDateMapper.calls(cacheService, apiInfo, false)
            val requestQueue = ArrayList<Single<*>>()
            // One timestamp, taken when the flow is built, is shared by every request in this
            // batch.
            val startTimestamp = Flowable.just(Date())
            val size = calls.size
            // Example: with three calls, index 0 is flagged first, index 2 last and index 1
            // neither; a single call is both first and last.
            for (index in 0 until size) {
                val endpointCall = calls[index]
                requestQueue.add(
                    ApiFacade.request(
                        apiInfo.endpoint,
                        endpointCall.first as ApiCall,
                        endpointCall.second as Flowable<*>,
                        startTimestamp,
                        forceUpdate,
                        index == 0,
                        index == calls.size - 1,
                    ),
                )
            }
            // concat subscribes each request only after the previous one succeeds, so calls run in
            // list order and an error stops the rest; with no calls it completes at once.
            flowable = Single.concat(requestQueue)
        }
        return flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(
            ApiDataConsumer(apiInfo, cacheService),
            ApiErrorConsumer(cacheService),
            IndexedAction(cacheService, apiInfo, downloadMode),
        )
    }
}
