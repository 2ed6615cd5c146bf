/*
 * documentForId is nullable, so a failure may have no document to describe.
 */
package app.cache2

import com.talrerel.osmose.core.model.objects.server.Document

/**
 * What a file download asks of its caller: whether the bytes are really needed (otherwise only the
 * server's answer is checked) and the document a server id stands for, to describe a failure.
 */
interface FileProvider {
    fun needsRealDownload(): Boolean

    fun documentForId(serverId: Long): Document?
}
