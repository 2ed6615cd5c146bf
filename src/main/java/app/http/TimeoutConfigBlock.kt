/*
 * Sets the request, connect and socket timeouts of the HttpTimeout plugin to the same value,
 * 60,000 milliseconds, which is one minute.
 */
package app.http

import io.ktor.client.plugins.HttpTimeoutConfig

object TimeoutConfigBlock : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        val timeoutMillis = 60_000
        config.requestTimeoutMillis = timeoutMillis.toLong()
        config.connectTimeoutMillis = timeoutMillis.toLong()
        config.socketTimeoutMillis = timeoutMillis.toLong()
    }
}
