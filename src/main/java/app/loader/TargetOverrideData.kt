/*
 * Reads target overrides from the accessory location and accessory zone caches and attaches them
 * to the objects that own them. loadOverrides queries both tables for the same owner ids and owner
 * type. applyOverrides then turns each row into a BaseTargetOverride, keyed by modifiable type and
 * target id, and stores it in every overrider listed for that owner. queryTargetOverrides fixes
 * the column order that applyOverrides reads by index.
 */
package app.loader

import app.accessory.AccessoryLocationTable as LocationOverrideCache
import app.accessory.AccessoryZoneTable as ZoneOverrideCache
import app.android.util.Pair2
import app.api3.ApiEndpointType
import app.database3.CursorResultSet
import app.db.ColumnType
import app.db.QueryBuilder
import db.transaction.Database
import app.db2.DataLayer
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.TargetOverrider
import com.talrerel.osmose.core.model.objects.server.BaseTargetOverride

class TargetOverrideData(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * isFurniture picks the object_type value matched in both tables. Location rows are keyed as
     * ACCESSORIES and zone rows as SHADES, so the same numeric target id from the two tables lands
     * under different keys.
     */
    fun loadOverrides(overridesById: Map<Long, List<TargetOverrider>>, isFurniture: Boolean) {
        val owners = overridesById.keys
        val ownerType =
            if (isFurniture) "furniture" else "accessory"
        applyOverrides(
            Modifiable.ModifiableType.ACCESSORIES, overridesById, queryTargetOverrides(
                (instance.source.performWork()
                    .getCache(ApiEndpointType.LOCATION_OVERRIDES) as LocationOverrideCache).database,
                "accessory_location", ownerType, owners
            )
        )
        applyOverrides(
            Modifiable.ModifiableType.SHADES, overridesById, queryTargetOverrides(
                (instance.source.performWork()
                    .getCache(ApiEndpointType.ZONE_OVERRIDES) as ZoneOverrideCache).database,
                "accessory_zone", ownerType, owners
            )
        )
    }

    companion object {
        /**
         * The override rows of the owners of the given type, in the column order applyOverrides
         * reads.
         */
        fun queryTargetOverrides(database: Database, table: String, ownerType: String, owners: Set<Long>): CursorResultSet {
            val query = QueryBuilder.queryBuilder(200)
            query.selectColumns(
                table, false, "object_id", "target_id", "name", "guidance", "config_target",
                "rotation_increment", "v_in_r", "l_u_p_c", "pos"
            )
            query.fromTables(table)
            query.whereEqualEscaped(table, "object_type", ownerType)
            query.whereIn(table, "object_id", owners)
            // The nine types follow the select order: object and target ids as LONG, three
            // strings, the increment as FLOAT, two BOOLEAN flags and the position as INT.
            return database.query(
                query.toString(), ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING,
                ColumnType.STRING, ColumnType.FLOAT, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.INT
            )
        }

        fun applyOverrides(
            modifiableType: Modifiable.ModifiableType,
            overridesByOwner: Map<Long, List<TargetOverrider>>,
            overridesCursor: CursorResultSet
        ) {
            // One temp object is reused for every row, and each of the fields set below is written
            // again before the override is built; use closes the cursor even if a row fails.
            overridesCursor.use { cursor ->
                val tempData = BaseTargetOverride.BaseTargetOverrideTemp()
                while (cursor.moveToNext()) {
                    // Rows whose object_id has no entry in the map are skipped.
                    overridesByOwner[cursor.getLong(0)]?.let {
                        val targetId = Pair2(modifiableType, cursor.getLong(1))
                        tempData.name = cursor.getStringOrNull(2)
                        tempData.guidance = cursor.getStringOrNull(3)
                        tempData.configTarget = cursor.getStringOrNull(4)
                        val increment = cursor.getFloatOrNull(5)
                        // A zero increment means no increment
                        tempData.rotationIncrement =
                            if (increment == null || increment == 0f) null else increment
                        tempData.isVisibleInRecap = cursor.getBooleanOrTrue(6)
                        tempData.isLinkedUsingPriceCategories = cursor.getBoolean(7)
                        tempData.position = cursor.getInt(8)
                        // The same BaseTargetOverride instance is stored in every overrider of
                        // that owner, replacing any override already under that key, so a later
                        // row with the same target wins.
                        with(BaseTargetOverride(tempData)) {
                            for (overrider in it) {
                                overrider.targetOverrides()[targetId] = this
                            }
                        }
                    }
                }
            }
        }
    }
}
