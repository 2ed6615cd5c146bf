package downloader

import com.talrerel.osmose.android.services.CacheService

/**
 * Tells the service of each downloaded file: the documents' share of the progress grows by its
 * bytes, and the notification and the splash screen show it.
 */
class DownloadProgressListener(private val service: CacheService) {

    fun onFileDownloaded(bytes: Long) {
        DownloadState.downloadedDocumentsSize += bytes
        DownloadState.update()
        service.mainHandler.post {
            service.updateProgress(
                DownloadState.current,
                DownloadState.downloadedDocumentsSize,
                DownloadState.documentsSize,
            )
        }
    }
}
