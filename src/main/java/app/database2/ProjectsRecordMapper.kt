package app.database2

import app.db2.TableName

typealias ProjectsRecordMapper = (OsmoseDatabase) -> PhotoDuplicator

/**
 * Builds a PhotoDuplicator bound to the projects table.
 */
val ProjectsRecordMapper: ProjectsRecordMapper = { storage ->
    PhotoDuplicator(
        storage,
        TableName.PROJECTS
    )
}
