/*
 * Builds a CaptureDataSource over the given database, bound to the ENVIRONMENTS table.
 */
package app.database2

import app.db2.TableName

object EnvironmentDaoFactory : (OsmoseDatabase) -> CaptureDataSource {
    override fun invoke(storage: OsmoseDatabase): CaptureDataSource {
        return CaptureDataSource(storage, TableName.ENVIRONMENTS)
    }
}
