package app.configurator

import app.exception.ErrorCodeException

internal class PhotoUploadUrlExtractor : (Boolean, pj.k_2, Throwable?) -> Any {
    override fun invoke(
        success: Boolean,
        body: pj.k_2,
        error: Throwable?,
    ): Any {
        return if (success) {
            // Any missing or non-primitive file_url leads to the exception on the next line.
            val fileUrl = pj.l_2.e(body).get("file_url")?.let { pj.l_2.f(it) }?.let { pj.l_2.d(it) }
            fileUrl ?: throw IllegalArgumentException("Photo upload service did not respond with a file url")
        } else {
            // Without a throwable from the call, a generic 400 error is raised instead.
            throw error ?: ErrorCodeException(400, "Unknwon error during service call")
        }
    }
}
