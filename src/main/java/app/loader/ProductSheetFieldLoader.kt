package app.loader

import app.api3.ApiEndpointType
import app.cache.ProductSheetFieldTable
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db2.DataLayer
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.fields.FieldType
import com.talrerel.osmose.core.model.objects.server.ProductSheetField

/** The catalog's search configuration reads the fields under this name. */
typealias ProductSheetFieldData = ProductSheetFieldLoader

/**
 * Reads the product sheet fields of a catalog from the "product_sheet_field" cache table.
 *
 * @param instance Current database.
 */
class ProductSheetFieldLoader(instance: DataLayer) : InstanceHolder(instance) {

    /**
     * Adds to fields, by id and in position order, the fields of the catalog; a non-empty ids list
     * keeps only those fields.
     */
    fun loadFields(
        fields: LinkedHashMap<Long, ProductSheetField>,
        catalogId: Long,
        ids: List<Long>
    ): LinkedHashMap<Long, ProductSheetField> {
        val cache = instance.storage.getCache(ApiEndpointType.PRODUCT_SHEET_FIELD) as ProductSheetFieldTable
        val database = cache.database as DatabaseHelper
        database.query(
            "SELECT _id,type,name,position,icon,units,search_type,search_name FROM product_sheet_field " +
                "WHERE catalog_id = ? ORDER BY position ASC",
            arrayOf(catalogId.toString()),
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.INT,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                if (ids.isNotEmpty() && id !in ids) {
                    continue
                }
                val tempData = ProductSheetField.ProductSheetFieldTempData()
                tempData.id = id
                tempData.type = FieldType.safeFromValue(cursor.getStringOrEmpty(1))
                tempData.name = cursor.getStringOrNull(2)
                tempData.position = cursor.getInt(3)
                tempData.icon = cursor.getStringOrNull(4)
                tempData.units = cursor.getStringOrNull(5)
                tempData.searchType = FieldSearchType.safeFromValue(cursor.getStringOrEmpty(6))
                tempData.searchName = cursor.getStringOrNull(7)
                fields[id] = ProductSheetField(tempData)
            }
        }
        return fields
    }
}
