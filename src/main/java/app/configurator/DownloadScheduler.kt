/*
 * Holds the Rx pipelines built around the shared download executor, which is stored on
 * DownloadTask. awaitDownloads gathers submitted futures into a list and blocks on them with
 * FuturesAwaiter on the computation scheduler. subscribeToDownloads passes one prepared value to
 * DataPreparer on the IO scheduler. resetExecutor swaps the pool.
 */
package app.configurator

import app.configurator.ProgressCounter as DownloadCallback
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import io.reactivex.rxjava3.schedulers.Schedulers

public object DownloadScheduler {
    public fun getExecutor(): ExecutorService = DownloadTask.executor

    public fun awaitDownloads(
        flowable: Flowable<Future<*>>,
        wrapErrors: Boolean,
    ): Single<Any> =
        flowable.toList().map(FuturesAwaiter(wrapErrors)).subscribeOn(Schedulers.computation())

    public fun subscribeToDownloads(
        downloadCallback: DownloadCallback,
        preparedData: Observable<*>,
    ): Single<Any> {
        // singleOrError makes the Single fail if preparedData emits no items or more than one.
        val scheduler = Schedulers.io()
        @Suppress("UNCHECKED_CAST")
        return (preparedData.singleOrError() as Single<Any>).subscribeOn(scheduler).flatMap(DataPreparer(downloadCallback) as Function<Any, Single<Any>>).observeOn(scheduler)
    }

    public fun resetExecutor() {
        // shutdownNow interrupts running downloads and drops queued ones. Executors fetched
        // earlier still point to the old pool, and submits to it are rejected.
        DownloadTask.executor.shutdownNow()
        DownloadTask.executor = Executors.newFixedThreadPool(DownloadTask.maxThreads)
    }
}
