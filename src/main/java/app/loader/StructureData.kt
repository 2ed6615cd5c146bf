/*
 * Builds Structure objects from the structures cache table and completes their construction data.
 * prepareConstructionData passes the structures and the catalog first to the zone data for shades
 * and then to the assembly location data for accessories, both taken from the same DataLayer, and
 * only afterwards flags each structure as ready. loadStructure reads one row by id and maps it
 * with readStructure, whose column positions must match the typed column list its query declares.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.StructureTable as StructureCache
import app.loader.AccessoryLocationLoader as AssemblyLocationData
import loaders.ZoneLoader as ZoneData
import app.database3.CursorResultSet
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.TableName
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Structure

class StructureData(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * Both loaders run over the whole collection before any structure is flagged, so if a loader
     * throws, no structure in the collection is marked ready.
     */
    fun prepareConstructionData(structures: Collection<Structure>, catalog: Catalog) {
        (instance.getData(TableName.ZONES) as ZoneData).applyShades(structures, catalog)
        (instance.getData(TableName.ASSEMBLY_LOCATIONS) as AssemblyLocationData).loadAccessories(structures, catalog)
        for (structure in structures) {
            structure.setConstructionDataReady()
        }
    }

    /**
     * Load a single structure from the cache database.
     *
     * @param structureId The structure ID
     * @return Returned structure or null if not found
     */
    fun loadStructure(structureId: Long): Structure? {
        // The match is on the id column and only the first row is read.
        val query = SqlUtils.queryBuilder(100)
        query
                .selectColumns("structures", true)
        query.fromTables("structures")
        query.whereEqualLong(structureId, "structures", "_id")
        // The declared types line up with readStructure's indices: id at 0 as LONG, price and
        // surface at 2 and 5 as BIG_DECIMAL, catalog id, support and transformations at 3, 9 and
        // 10 as INT, and flags at 8 and 11 to 14 as BOOLEAN.
        val toReturn = ((instance
                .source
                .performWork()
                .getCache(ApiEndpointType.STRUCTURES) as StructureCache)
                .database as DatabaseHelper)
                .query(
                        query.toString(),
                        ColumnType.LONG,
                        ColumnType.STRING,
                        ColumnType.BIG_DECIMAL,
                        ColumnType.INT,
                        ColumnType.STRING,
                        ColumnType.BIG_DECIMAL,
                        ColumnType.STRING,
                        ColumnType.STRING,
                        ColumnType.BOOLEAN,
                        ColumnType.INT,
                        ColumnType.INT,
                        ColumnType.BOOLEAN,
                        ColumnType.BOOLEAN,
                        ColumnType.BOOLEAN,
                        ColumnType.BOOLEAN
                )
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        // Returns from the whole function on the first row while use still closes
                        // the cursor, so any further row with the same id is never read; a cursor
                        // with no rows falls through to null.
                        return readStructure(cursor, Structure.StructureTempData())
                    }
                    null
                }
        return toReturn
    }

    companion object {
        /**
         * Writes the fields listed below into the caller's temp data in place, then builds the
         * Structure from it.
         */
        fun readStructure(
                cursor: CursorResultSet,
                tempData: Structure.StructureTempData
        ): Structure {
            tempData.id = cursor.getLong(0)
            tempData.name = cursor.getStringOrEmpty(1)
            tempData.price = cursor.getDecimal(2)
            tempData.catalogId = cursor.getInt(3)
            tempData.reference = cursor.getStringOrEmpty(4)
            tempData.surface = cursor.getDecimal(5)
            // A blank style string maps to DEACTIVATED without calling fromValue; any other text
            // is parsed by the enum, and the same rule applies to rotation below.
            var s = cursor.getStringOrEmpty(6)
            tempData.shadeOpacityStyle = if (s.isBlank())
                ShadeOpacityStyle.DEACTIVATED
            else
                ShadeOpacityStyle.fromValue(s)
            s = cursor.getStringOrEmpty(7)
            tempData.shadeRotationStyle = if (s.isBlank())
                ShadeRotationStyle.DEACTIVATED
            else
                ShadeRotationStyle.fromValue(s)
            tempData.isRoom = cursor.getBoolean(8)
            tempData.support = Structure.supportFromDBFlag(cursor.getInt(9))
            tempData.transformations = cursor.getInt(10)
            tempData.isShelf = cursor.getBoolean(11)
            tempData.needsShelf = cursor.getBoolean(12)
            // This flag is the only one read through getBooleanOrTrue; the other flags use
            // getBoolean.
            tempData.isIncludedInDimensions = cursor.getBooleanOrTrue(13)
            tempData.extendClickableArea = cursor.getBoolean(14)
            return Structure(tempData)
        }
    }
}
