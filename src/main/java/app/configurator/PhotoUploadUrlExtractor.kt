/*
 * Gets the uploaded photo's URL from a service response, or throws. A failed call rethrows the
 * given error, or reports code 400 when there is none.
 */
package app.configurator

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.exception.ErrorCodeException

internal class PhotoUploadUrlExtractor : (Boolean, JsonElement, Throwable?) -> String {
    override fun invoke(
        success: Boolean,
        body: JsonElement,
        error: Throwable?,
    ): String {
        return if (success) {
            // contentOrNull is null for a JSON null, so a missing or null file_url both throw. An
            // object or array value fails in jsonPrimitive.
            val fileUrl = body.jsonObject.get("file_url")?.jsonPrimitive?.contentOrNull
            fileUrl ?: throw IllegalArgumentException("Photo upload service did not respond with a file url")
        } else {
            throw error ?: ErrorCodeException(400, "Unknwon error during service call")
        }
    }
}
