/*
 * Renames DownloadProgress's static state. Every property reads and writes the matching
 * DownloadProgress field, and each function delegates a single call, so this object holds no state
 * of its own. Any change made through it is a change to DownloadProgress.
 */
package downloader

import app.api.DownloadProgress

/**
 * The download progress (app.api.DownloadProgress, in thousandths) under the names the cache
 * service uses: the finished API steps, the steps of the ongoing step, the document bytes.
 */
object DownloadState {
    /** Estimated mode: the progress is computed from the cached jsons' file sizes. */
    @JvmStatic
    var isEstimated: Boolean
        get() = DownloadProgress.useFileSizes
        set(value) { DownloadProgress.useFileSizes = value }

    /** The steps of the whole API step. */
    @JvmStatic
    val apiProgressEnd: Int get() = DownloadProgress.totalSteps

    /**
     * Completed API steps; prepareEndpoint updates this same field.
     */
    @JvmStatic
    var progressStart: Int
        get() = DownloadProgress.completedSteps
        set(value) { DownloadProgress.completedSteps = value }

    /**
     * Steps within the endpoint that is running now.
     */
    @JvmStatic
    var stepOffset: Int
        get() = DownloadProgress.currentSteps
        set(value) { DownloadProgress.currentSteps = value }

    /**
     * Total bytes of the document phase.
     */
    @JvmStatic
    var documentsSize: Long
        get() = DownloadProgress.totalBytes
        set(value) { DownloadProgress.totalBytes = value }

    /**
     * Bytes done so far out of documentsSize.
     */
    @JvmStatic
    var downloadedDocumentsSize: Long
        get() = DownloadProgress.bytesDone
        set(value) { DownloadProgress.bytesDone = value }

    /** Classic mode: the steps are counted from the endpoints' calls. */
    @JvmStatic
    fun reset() = DownloadProgress.prepareSizes()

    /** The API step goes on with this endpoint: the steps of the ones before it are done. */
    @JvmStatic
    fun prepareEndpoint(endpoint: com.talrerel.osmose.core.model.enums.api.APIEndpoint) =
        DownloadProgress.updateCompletedSteps(endpoint)

    /**
     * Recomputes the scaled steps from the current fields.
     */
    @JvmStatic
    fun update() = DownloadProgress.updateScaledSteps()

    /**
     * withDocuments decides whether the byte counts enter the reported value.
     */
    @JvmStatic
    fun progress(withDocuments: Boolean): Int = DownloadProgress.reportProgress(withDocuments)

    /**
     * Passed straight to DownloadProgress.log.
     */
    @JvmStatic
    fun log(message: String) = DownloadProgress.log(message)
}
