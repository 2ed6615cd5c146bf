package downloader

import android.util.Log
import app.api.DownloadProgress
import com.talrerel.osmose.core.model.enums.api.APIEndpoint

/**
 * The progress of the content download, in thousandths: the API step fills the progress up to
 * apiProgressEnd, endpoint by endpoint; the documents step fills the rest, by downloaded bytes.
 * In estimated mode the shown progress is a percentage estimate rather than sizes.
 */
object DownloadState {
    @JvmStatic
    var apiProgressEnd = 300

    @JvmStatic
    var isEstimated = false

    @JvmStatic
    var progressStart = 0

    @JvmStatic
    var stepOffset = 0

    /** The same byte counts that app.api.DownloadProgress keeps for CacheProgressListener. */
    @JvmStatic
    var documentsSize: Long
        get() = DownloadProgress.totalBytes
        set(value) { DownloadProgress.totalBytes = value }

    @JvmStatic
    var downloadedDocumentsSize: Long
        get() = DownloadProgress.bytesDone
        set(value) { DownloadProgress.bytesDone = value }

    /** The progress last computed by update(). */
    @JvmStatic
    var current = 0
        private set

    @JvmStatic
    fun reset() {
        progressStart = 0
        stepOffset = 0
        documentsSize = 0L
        downloadedDocumentsSize = 0L
        current = 0
    }

    /**
     * The API step goes on with this endpoint: the progress starts at its share of the API step.
     */
    @JvmStatic
    fun prepareEndpoint(endpoint: APIEndpoint) {
        progressStart = endpoint.ordinal * apiProgressEnd / APIEndpoint.values().size
    }

    @JvmStatic
    fun update() {
        current = progress(documentsSize > 0L)
    }

    /**
     * The progress now: the step's start and offset, plus, with the documents, the share of their
     * bytes already downloaded.
     */
    @JvmStatic
    fun progress(withDocuments: Boolean): Int {
        val start = progressStart + stepOffset
        if (!withDocuments || documentsSize <= 0L) {
            return start
        }
        val done = downloadedDocumentsSize.coerceIn(0L, documentsSize)
        return start + ((1000 - start) * done / documentsSize).toInt()
    }

    @JvmStatic
    fun log(message: String) {
        Log.d("DownloadState", message)
    }
}
