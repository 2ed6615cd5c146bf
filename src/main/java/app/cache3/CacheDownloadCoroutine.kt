/*
 * Runs the post-processing step of a cache download as a suspend function. On success it clears
 * the pending post-process and API-download flags on the CacheService, reports progress with the
 * result and starts the document download in the given mode. Any Throwable is passed to
 * ErrorHandler and forwarded to CacheService.onError unless its level is SILENCE.
 */
package app.cache3

import android.util.Log
import app.api.ApiFacade
import app.errors.ErrorHandler
import app.errors.ErrorLevel
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.services.CacheService

class CacheDownloadCoroutine(
    private val cacheService: CacheService,
    private val downloadMode: SplashScreenActivity.SplashscreenDownloadMode,
) {

    suspend fun run() {
        try {
                val result = ApiFacade.postProcess()
                CacheService.setPostProcessPending(cacheService, false)
                CacheService.setApiDownload(cacheService, false)
                CacheService.updateProgress(cacheService, false, result)
                Log.d("CacheService", "Post process finished")
                // The document download starts only after the flags are cleared and progress is
                // reported; a failure earlier skips it.
                CacheService.startDocumentDownload(cacheService, downloadMode)
        } catch (e: Throwable) {
            val handled = ErrorHandler.handle(e, false, -1)
            if (handled.first != ErrorLevel.SILENCE) {
                CacheService.onError(cacheService, handled.second as Throwable)
            }
        }

    }
}
