package app.database2

typealias ProjectRecordMapper = (OsmoseDatabase) -> ProjectDao

/**
 * Each call builds a new ProjectDao over the given database.
 */
val ProjectRecordMapper: ProjectRecordMapper = { storage ->
    ProjectDao(
        storage = storage
    )
}
