/*
 * Loads product sheet fields from the product_sheet_field table into a map supplied by the caller,
 * filtered by catalog id, by a set of field ids, or both. Each loaded field is also put into a
 * 50-entry LRU cache, which onRelease empties. loadFields builds the SQL and runs it with column
 * types that readField reads back by index. Every row passes through one temp-data object that is
 * reused.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.ProductSheetFieldTable
import app.http.LruCache
import app.database3.CursorResultSet
import app.db.ColumnType
import app.db.QueryBuilder
import app.db2.DataLayer
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.fields.FieldType
import com.talrerel.osmose.core.model.objects.server.ProductSheetField

/** The catalog's search configuration reads the fields under this name. */
typealias ProductSheetFieldData = CatalogController

class CatalogController(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * Holds at most 50 fields; beyond that the least recently used entries are evicted, so a large
     * load keeps only its last entries here while the returned map keeps all of them.
     */
    val cache = LruCache<Long, ProductSheetField>(50)

    override fun onRelease() {
        cache.clear()
    }

    /**
     *  Load all ProductSheetField for a given [localCatalogId] or for certain [providedSheetFieldIds].
     */
    fun loadFields(fields: LinkedHashMap<Long, ProductSheetField>, localCatalogId: Long?, providedSheetFieldIds: Collection<Long>): LinkedHashMap<Long, ProductSheetField> {
        // The table is fetched only for its database; the cast throws if the storage returns
        // another cache type for this endpoint.
        val table = instance.source.storage.getCache(ApiEndpointType.PRODUCT_SHEET_FIELD) as ProductSheetFieldTable
        val query = QueryBuilder.queryBuilder(100)
        query.selectColumns("product_sheet_field", false)
        query.fromTables("product_sheet_field")

        // With a null catalog id and an empty id list, no filter is added and all the fields
        // of the whole table are loaded.
        localCatalogId?.let {
            // When a catalog id and an id list are both given, both filters are added to the same
            // query.
            query.whereEqualLong(it, "product_sheet_field", "catalog_id")
        }
        if (providedSheetFieldIds.isNotEmpty()) {
            query.whereIn("product_sheet_field", "_id", providedSheetFieldIds)
        }

        // The order of these column types must match the selected columns, because readField reads
        // by index; a new column needs a type here and an index there.
        table.database.query(query.toString(),
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.INT,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING
        ).use { cursor ->
            val pst = ProductSheetField.ProductSheetFieldTempData()
            while (cursor.moveToNext()) {
                val field = readField(cursor, pst)
                cache.put(field.id(), field)
                // A duplicate id replaces the earlier field but keeps its original position,
                // because LinkedHashMap keeps the first insertion order on reassignment.
                fields[field.id()] = field
            }
        }
        // Returns the same map that was passed in, now filled, not a copy.
        return fields
    }

    companion object  {

        /**
         * Reads columns 0 and 2 to 8 and skips index 1. It capitalizes the name and resets
         * predefinedSearchField to null on every call, because pst is reused across rows.
         */
        fun readField(cursor: CursorResultSet, pst: ProductSheetField.ProductSheetFieldTempData): ProductSheetField {
            pst.id = cursor.getLong(0)
            pst.type = FieldType.fromValue(cursor.getString(2))
            pst.name = app.merged.TextHelpers.capitalizeFirst(cursor.getString(3))
            pst.position = cursor.getInt(4)
            pst.icon = cursor.getStringOrNull(5)
            pst.units = cursor.getStringOrNull(6)
            pst.predefinedSearchField = null
            pst.searchType = FieldSearchType.fromValue(cursor.getString(7))
            pst.searchName = cursor.getStringOrNull(8)
            return ProductSheetField(pst)
        }
    }
}
