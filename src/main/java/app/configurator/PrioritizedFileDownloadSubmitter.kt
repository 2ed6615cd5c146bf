/*
 * Rx mapper that submits each download task to the current shared executor, wrapped in a
 * DownloadRetryTask with flag true, and returns its Future.
 */
package app.configurator

import java.util.concurrent.Future
import app.configurator.ProgressCounter as DownloadCallback
import io.reactivex.rxjava3.functions.Function

class PrioritizedFileDownloadSubmitter(
    private val callback: DownloadCallback,
) : Function<DownloadTask, Future<*>> {
    override fun apply(fileToDownload: DownloadTask): Future<*> =
        DownloadScheduler.getExecutor().submit(DownloadRetryTask(fileToDownload, callback, true))
}
