/*
 * Configures a Ktor client so that non-2xx responses are returned instead of thrown, and installs
 * one-minute timeouts and gzip/deflate decoding through the two block objects.
 */
package app.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.compression.ContentEncoding

object HttpClientConfigBlock : Function1<HttpClientConfig<*>, Unit> {
    override fun invoke(config: HttpClientConfig<*>) {
        config.expectSuccess = false
        config.install(HttpTimeout, TimeoutConfigBlock)
        config.install(ContentEncoding, ContentEncodingBlock)
    }
}
