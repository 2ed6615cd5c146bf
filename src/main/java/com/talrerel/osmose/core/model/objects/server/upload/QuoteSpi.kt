/*
 * Builds the quote payload sent to the server: a session ID next to the merged sendables. The
 * constructor is private, so fullConfiguration is the only way to build one. It turns each
 * furnished configuration into a products entry, appends the project info last, and passes the
 * list to the constructor.
 */
package com.talrerel.osmose.core.model.objects.server.upload

import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import java.io.File

class QuoteSpi private constructor(
    sendables: List<Sendable>,
    private val sessionToken: String,
) : Quote(sendables) {
    override fun toSimpleMap(): Map<String, Any> =
        mutableMapOf<String, Any>().apply {
            put("sessionID", sessionToken)
            // The merged sendables are nested under "talrerelFile", next to the session ID at
            // the top level.
            put("talrerelFile", super.toSimpleMap())
        }

    companion object {
        @JvmStatic
        fun fullConfiguration(
            itemsToSend: List<ProjectRecapView>,
            formResult: SenderFormResult,
            sessionToken: String,
            base64Encoder: (File) -> String,
        ): QuoteSpi {
            val sendables = mutableListOf<Sendable>()
            val projectPhoto = ProjectRecapView.extractSingleProjectPhoto(itemsToSend)

            for (item in itemsToSend) {
                val configuration = item.configuration

                // Configurations without furniture add nothing, since the product entry is built
                // from the furniture's price and photo.
                if (!configuration.hasFurniture()) {
                    continue
                }

                sendables += QuoteSpiConfiguration(configuration = configuration)
            }

            // The file is encoded only when a single project photo was found; otherwise the
            // project entry carries no photo.
            val projectPhotoBase64 = projectPhoto?.let { base64Encoder(File(it)) }
            sendables += QuoteSpiProjectInfo(formResult, projectPhotoBase64)

            return QuoteSpi(sendables, sessionToken)
        }
    }
}
