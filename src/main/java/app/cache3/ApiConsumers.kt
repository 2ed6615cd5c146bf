/*
 * RxJava callbacks for one endpoint's download. ApiDataConsumer forwards numeric progress to the
 * service. EndpointDoneAction, on completion, starts the following endpoint in ApiDownloader's
 * order, or ends the API phase and restarts the download for the post process.
 */
package app.cache3

import app.api.ApiDownloadInfo
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.services.CacheService
import downloader.ApiDownloader
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/** Each finished call of an endpoint reports the download's progress (0-1000). */
class ApiDataConsumer(private val apiInfo: ApiDownloadInfo, private val cacheService: CacheService) : Consumer<Any> {
    override fun accept(progress: Any) {
        // Non-numeric items are ignored; a Double 512.7 shows as 512, since toInt truncates.
        if (progress is Number) {
            cacheService.showProgress(progress.toInt(), false)
        }
    }
}

/**
 * An endpoint is downloaded: the next endpoint starts, or after the last one the API step is done
 * and the post process starts.
 */
class EndpointDoneAction(
    private val cacheService: CacheService,
    private val apiInfo: ApiDownloadInfo,
    private val downloadMode: SplashScreenActivity.SplashscreenDownloadMode,
) : Action {
    override fun run() {
        val endpoints = ApiDownloader.endpoints()
        // After the last endpoint the index is past the end, and getOrNull gives null instead of
        // throwing.
        val next = endpoints.getOrNull(endpoints.indexOf(apiInfo.endpoint) + 1)
        if (next != null) {
            cacheService.refreshEndpoint(downloadMode, ApiDownloader.taskFor(next), true)
        } else {
            // These flags are all set before restartDownload is called, so they are already in
            // place when it runs.
            cacheService.currentEndpoint = null
            cacheService.isApiDone = true
            cacheService.isApiDownload = false
            cacheService.isPostProcessPending = true
            cacheService.restartDownload(downloadMode)
        }
    }
}
