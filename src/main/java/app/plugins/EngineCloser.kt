/*
 * A callback that closes the HTTP engine on every call, whatever the cause, including null.
 */
package app.plugins

import io.ktor.client.engine.cio.e
import od.HttpEngine

internal class EngineCloser(engine: e) : (Throwable?) -> Unit {
    private val engine: HttpEngine = engine

    override fun invoke(cause: Throwable?) {
        engine.close()
    }
}
