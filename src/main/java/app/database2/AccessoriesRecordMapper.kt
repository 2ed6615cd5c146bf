package app.database2

import app.db2.TableName

typealias AccessoriesRecordMapper = (OsmoseDatabase) -> PreferencesTable

val AccessoriesRecordMapper: AccessoriesRecordMapper = { storage ->
    TableName.ACCESSORIES
    PreferencesTable(
        storage = storage
    )
}
