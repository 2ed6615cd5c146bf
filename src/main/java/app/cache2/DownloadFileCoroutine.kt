package app.cache2

import app.exception.ErrorCodeException
import app.exception.WrappedException
import app.http.ClientHolder
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.server.Document
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.b0_2
import pg.g0_2
import pg.u_2
import vd.l_2
import vd.n_2
import yd.p0
import yd.z_2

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
    val realDownload = fileHandler.needsRealDownload()

    if (isDevelopmentMode) println(("FileProvider: Will download "
      + fileFromServer
      + " on thread "
      + Thread.currentThread().id))

    // Deleting first means a failed request leaves no stale copy that would pass an exists check.
    outFile.delete() // Remove any previous copy before downloading.

    val request = ud.e()
      .apply { p0.b(a, fileFromServer) }
      .apply {
          // The request kind depends on whether real bytes are needed; when not, the response is
          // only checked for status.
          b = when {
              realDownload -> z_2.b()
              else -> z_2.c()
          }
      }
    val httpCall = n_2(request, ClientHolder.getClient())
    val response = httpCall.b(l_2(null)) as vd.d_2

    // Only 2xx status codes count as success.
    var isSuccess = response.e().a in 200..299
    // In debug download mode any URL containing "/cache/" is treated as failed, and reported below
    // as 404.
    if (isDebug) isSuccess = isSuccess and !fileFromServer.contains("/cache/")
    if (!isSuccess) {
        val sb = StringBuilder(50)
        var httpCode = response.e().a
        if (isDebug && fileFromServer.contains("/cache/")) {
            httpCode = 404
        }
        sb.append("Http error ")
        sb.append(httpCode)
        sb.append(". Cannot download file : ")
        sb.append(fileFromServer)
        // Document details are added to the message only when a server id is given and the
        // provider knows it.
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

    // Without a real download the status check is the whole job, and no file is written.
    if (!realDownload) return

    try {
        response.a().run {
            val type: u_2 = b0_2.d(ByteArray::class.java)
            val bytes = a(
                com.bumptech.glide.d_2.f0(g0_2.f(type), b0_2.a(ByteArray::class.java), type)
            ) as ByteArray
            // The whole body is held in memory before being written in one call.
            FileOutputStream(outFile).use { it.write(bytes) }
        }
        if (isDevelopmentMode) println(("FileProvider: Successfuly downloaded "
            + fileFromServer
            + " on thread "
            + Thread.currentThread().id))
    } catch (e: Exception) {
        // delete potentially garbage leftovers
        outFile.delete()
        // Out-of-space I/O errors are wrapped so they can be told apart from other failures;
        // everything else propagates unchanged.
        if (e is IOException && e.message?.contains("ENOSPC") == true) throw WrappedException(e)
        else throw e
    }
}
