/*
 * Rx mapper that submits each download task to the current shared executor, wrapped in a
 * DownloadRetryTask with flag false, and returns its Future.
 */
package app.configurator

import java.util.concurrent.Future
import app.configurator.ProgressCounter as CacheProgressListener
import io.reactivex.rxjava3.functions.Function

internal class FileDownloadSubmitter(
    private val callback: CacheProgressListener,
) : Function<DownloadTask, Future<*>> {
    override fun apply(fileToDownload: DownloadTask): Future<*> =
        DownloadScheduler.getExecutor().submit(DownloadRetryTask(fileToDownload, callback, false))
}
