/*
 * downloadAll wraps a sequential loop in a Single, so nothing runs until it is subscribed. Each
 * document is fetched through DocumentCache, marked downloaded and reported to the listener.
 * Cancelling works through a generation counter: cancelAll bumps it, and a loop that sees a value
 * other than the one it started with throws AbortedDownloadException. The pending set in
 * DocumentData holds the ids of the files being fetched at that moment.
 */
package download

import app.cache2.DocumentCache
import app.db2.DataAccess
import app.loader.DocumentData
import com.talrerel.osmose.core.model.objects.server.Document
import app.api.CacheProgressListener as DownloadProgressListener
import exceptions.AbortedDownloadException
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads the content's files one after another. cancelAll stops the downloads that run: each
 * stops before its next file.
 */
object FileDownloader {
    /**
     * Generation counter; only its changes matter, never its value.
     */
    private val runs = AtomicInteger()

    /** The ids of the documents being downloaded. */
    @JvmStatic
    fun pendingFiles(): MutableSet<Any> = DocumentData.pendingDownloads

    @JvmStatic
    fun cancelAll() {
        // Affects only runs already started; a Single subscribed later reads the new value and
        // runs in full.
        runs.incrementAndGet()
    }

    /**
     * Downloads each document to its place in the files, marks it downloaded and tells the
     * listener of its bytes; gives the number of files downloaded.
     */
    @JvmStatic
    fun downloadAll(documents: List<Document>, listener: DownloadProgressListener): Single<Int> =
        Single.fromCallable {
            // Read at subscription, so a cancelAll before subscribing does not stop this run.
            val run = runs.get()
            var count = 0
            for (document in documents) {
                // Checked before each file, so a file already started still finishes. For example,
                // a cancel during the second of five files stops the run before the third.
                if (runs.get() != run) throw AbortedDownloadException("The download was stopped")
                val id = document.dbId()
                // The id stays in the pending set only while its file is fetched; finally removes
                // it even when the fetch throws.
                pendingFiles().add(id)
                try {
                    DocumentCache.getOrDownloadFile(
                        document,
                        document.directory(),
                        DocumentCache.isModelFile(document),
                        true,
                    )
                    DataAccess.getDocumentData().markDownloaded(id)
                } finally {
                    pendingFiles().remove(id)
                }
                // Bytes are reported only after a successful fetch, using the document's declared
                // size.
                listener.onBytes(document.size())
                count++
            }
            // Any stop throws instead, so on success the count always equals documents.size.
            count
        }
}
