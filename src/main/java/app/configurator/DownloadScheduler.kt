package app.configurator

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

public object DownloadScheduler {
    public fun getExecutor(): ExecutorService = DownloadTask.executor

    public fun awaitDownloads(
        flowable: we.f_2<Future<*>>,
        wrapErrors: Boolean,
    ): we.b0_2<Any> =
        kf.e(gf.s1_2(flowable), FuturesAwaiter(wrapErrors), 1).i(uf.i_2.b)

    public fun subscribeToDownloads(
        downloadCallback: DownloadCallback,
        preparedData: we.b0_2<Any>,
    ): kf.i_2<Any> {
        val scheduler = uf.i_2.a
        // Preparation and delivery both use the same scheduler.
        return kf.e(preparedData.i(scheduler), DataPreparer(downloadCallback), 0).e(scheduler)
    }

    public fun resetExecutor() {
        // Running workers are interrupted and the old pool discarded; later submissions go to the
        // fresh pool.
        DownloadTask.executor.shutdownNow()
        DownloadTask.executor = Executors.newFixedThreadPool(DownloadTask.maxThreads)
    }
}
