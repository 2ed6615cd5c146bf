package app.database2

import app.db2.TableName

/**
 * Builds a ProjectDao bound to the projects table.
 */
object ProjectsRecordMapper : (OsmoseDatabase) -> ProjectDao {
    override fun invoke(storage: OsmoseDatabase): ProjectDao {
        return ProjectDao(storage, TableName.PROJECTS)
    }
}
