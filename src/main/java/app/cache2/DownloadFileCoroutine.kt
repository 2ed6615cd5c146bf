/*
 * Downloads a server URL to a local path, or only checks that the URL is reachable when the
 * FileProvider reports that no real download is needed. The old local copy is deleted first. A GET
 * or HEAD request then goes through the shared client, and a non-2xx status raises
 * ErrorCodeException. DownloadFileCoroutine wraps the same call as a suspend lambda over a
 * CoroutineScope.
 */
package app.cache2

import app.exception.ErrorCodeException
import app.exception.WrappedException
import app.http.ClientHolder
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.server.Document
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.http.HttpMethod

@Throws(Exception::class)
suspend fun downloadFileCoroutine(
    fileDescendant: String,
    fileHandler: FileProvider,
    fileFromServer: String,
    serverId: Long?
) {
    val isDebug = ModelConfiguration.isDebugDownloadEnabled
    val isDevelopmentMode = ModelConfiguration.isDevelopmentMode

    val outFile = File(fileDescendant)
    // When false, a HEAD request only checks the URL and no file is written.
    val realDownload = fileHandler.needsRealDownload()

    if (isDevelopmentMode) println(("FileProvider: Will download "
      + fileFromServer
      + " on thread "
      + Thread.currentThread().id))

    // Because the file is deleted before the request, a failed status leaves no stale copy at this
    // path.
    outFile.delete() // Remove any previous copy before downloading.

    val response = ClientHolder.getClient().request(fileFromServer) {
          method = when {
              realDownload -> HttpMethod.Get
              else -> HttpMethod.Head
          }
      }

    var isSuccess = response.status.value in 200..299
    // In debug mode any URL containing /cache/ counts as failed and is reported as 404, so a 200
    // reply for .../cache/a.pdf still throws ErrorCodeException(404, ...).
    if (isDebug) isSuccess = isSuccess and !fileFromServer.contains("/cache/")
    if (!isSuccess) {
        val sb = StringBuilder(50)
        var httpCode = response.status.value
        if (isDebug && fileFromServer.contains("/cache/")) {
            httpCode = 404
        }
        sb.append("Http error ")
        sb.append(httpCode)
        sb.append(". Cannot download file : ")
        sb.append(fileFromServer)
        // The document details are appended only when serverId resolves to a document through the
        // FileProvider.
        if (serverId != null) {
            val document: Document? = fileHandler.documentForId(serverId)
            if (document != null) {
                sb.append('\n')
                sb.append(
                    StringBuilder(20).append("(id : ").append(document.serverId())
                        .append(") ").append(document.fileType()).append(" of a ")
                        .append(document.fileableType()).append(" with id ")
                        .append(document.fileableId()).toString()
                )
            }
        }
        throw ErrorCodeException(httpCode, sb.toString())
    }

    // A HEAD check stops here after a 2xx status and leaves no file on disk.
    if (!realDownload) return

    try {
        response.run {
            // The whole body is read into memory before the output file is opened.
            val bytes: ByteArray = body()
            FileOutputStream(outFile).use { it.write(bytes) }
        }
        if (isDevelopmentMode) println(("FileProvider: Successfuly downloaded "
            + fileFromServer
            + " on thread "
            + Thread.currentThread().id))
    } catch (e: Exception) {
        // delete potentially garbage leftovers
        outFile.delete()
        // An IOException whose message contains ENOSPC is wrapped in WrappedException, and any
        // other error is rethrown unchanged after the partial file is removed.
        if (e is IOException && e.message?.contains("ENOSPC") == true) throw WrappedException(e)
        else throw e
    }
}

/**
 * The download as the coroutine body that FileAppBase.download runs blocking; the completion is
 * the one runBlocking gives, so none is taken here.
 */
class DownloadFileCoroutine(
    private val fileDescendant: String,
    private val fileHandler: FileProvider,
    private val fileFromServer: String,
    private val serverId: Long?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is not used; the call runs the download directly.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        downloadFileCoroutine(fileDescendant, fileHandler, fileFromServer, serverId)
}
