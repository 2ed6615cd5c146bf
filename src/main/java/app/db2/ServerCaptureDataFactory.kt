/*
 * A stateless function object usable wherever a (DataLayer) -> ServerCaptureData factory is
 * expected.
 */
package app.db2

import com.talrerel.osmose.core.datalayer.cached.ServerCaptureData

/**
 * Builds a new ServerCaptureData bound to the given DataLayer on each call.
 */
object ServerCaptureDataFactory : (DataLayer) -> ServerCaptureData {
    override fun invoke(data: DataLayer): ServerCaptureData {
        return ServerCaptureData(data)
    }
}
