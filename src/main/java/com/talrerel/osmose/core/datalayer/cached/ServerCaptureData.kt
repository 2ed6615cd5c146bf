package com.talrerel.osmose.core.datalayer.cached

import app.database3.CursorResultSet
import app.db2.DataComponent
import app.db2.DataLayer
import app.db2.RowCursor
import app.loader.CaptureBinding
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.ServerCapture

/**
 * Builds the server captures (photos of rooms taken with their camera) of the cache database.
 */
class ServerCaptureData(instance: DataLayer) : DataComponent(instance) {

    /**
     * Reads the row of ServerCaptureTable.queryCaptures (the server_captures columns in table
     * order, then the id of the category it is linked to, -1 for none) with [CaptureBinding],
     * which also gives the capture its documents (its photo).
     */
    fun readCapture(
        cursor: RowCursor,
        categories: Map<Any?, Category>,
        tempData: ServerCapture.ServerCaptureTempData,
    ): ServerCapture = CaptureBinding(instance).createCapture(cursor as CursorResultSet, categories, tempData)
}
