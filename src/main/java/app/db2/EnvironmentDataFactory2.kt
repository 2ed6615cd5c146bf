/*
 * Each call builds a new CaptureRepository bound to the passed DataLayer.
 */
package app.db2

import app.capture.CaptureRepository

object EnvironmentDataFactory2 : (DataLayer) -> CaptureRepository {
    override fun invoke(data: DataLayer): CaptureRepository {
        return CaptureRepository(data)
    }
}
