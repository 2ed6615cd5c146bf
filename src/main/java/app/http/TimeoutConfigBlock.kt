package app.http

import qd.TimeoutConfig

object TimeoutConfigBlock : Function1<TimeoutConfig, Unit> {
    override fun invoke(config: TimeoutConfig) {
        // One minute, applied alike to the whole request, the connect and the socket phases.
        val timeoutMillis = 60_000
        config.requestTimeoutMillis = timeoutMillis.toLong()
        config.connectTimeoutMillis = timeoutMillis.toLong()
        config.socketTimeoutMillis = timeoutMillis.toLong()
    }
}
