/*
 * Enables gzip and deflate decoding of responses when passed to the ContentEncoding plugin's
 * install call.
 */
package app.http

import io.ktor.client.plugins.compression.ContentEncodingConfig

object ContentEncodingBlock : Function1<ContentEncodingConfig, Unit> {
    override fun invoke(encoding: ContentEncodingConfig) {
        encoding.gzip()
        encoding.deflate()
    }
}
