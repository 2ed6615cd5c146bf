package com.talrerel.osmose.core.datalayer.cached

import app.db2.DataAccess
import app.db2.DataComponent
import app.db2.DataLayer
import app.db2.RowCursor
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.ServerCapture

/**
 * Builds the server captures (photos of rooms taken with their camera) of the cache database.
 */
class ServerCaptureData(instance: DataLayer) : DataComponent(instance) {

    /**
     * Reads the row of ServerCaptureTable.queryCaptures: the server_captures columns in table
     * order, then the id of the category it is linked to (-1 for none), looked up in categories.
     */
    fun readCapture(
        cursor: RowCursor,
        categories: Map<Any?, Category>,
        tempData: ServerCapture.ServerCaptureTempData,
    ): ServerCapture {
        tempData.id = cursor.getLong(0)
        tempData.name = cursor.getStringOrEmpty(1)
        tempData.description = cursor.getStringOrNull(2)
        tempData.catalog = DataAccess.getCatalogData().getCatalog(cursor.getLong(3))
        tempData.focalLength = cursor.getDecimalOrNull(4)
        tempData.sensorHeight = cursor.getDecimalOrNull(5)
        tempData.positionX = cursor.getDecimalOrNull(6)
        tempData.positionY = cursor.getDecimalOrNull(7)
        tempData.positionZ = cursor.getDecimalOrNull(8)
        tempData.rotationW = cursor.getDecimalOrNull(9)
        tempData.rotationX = cursor.getDecimalOrNull(10)
        tempData.rotationY = cursor.getDecimalOrNull(11)
        tempData.rotationZ = cursor.getDecimalOrNull(12)
        tempData.position = cursor.getInt(13)
        tempData.parent = categories[cursor.getLongOrNull(14)]
        return ServerCapture(tempData)
    }
}
