/*
 * Persists furniture configurations as one furniture_configuration row each, with accessory and
 * shade child rows keyed by configuration_id. Writes go through the companion builders:
 * buildConfigurationRow fills the parent row and addInstanceRows fills the child rows. countItems
 * inserts the parent first to obtain the id the children need. applyConfiguration deletes the
 * children, updates the parent in place and then inserts the children again. Each read returns a
 * RowCursor whose ColumnType list must follow the selected columns one for one and in order;
 * isEnabled and delete hand their work to storageManager.execute.
 */
package app.database2

import app.db.ColumnType
import app.db.QueryBuilder
import app.db.TableRequest
import app.db.ValueCollector
import app.db2.RowCursor
import app.database.FurnitureAccessoryOrder
import app.database.FurnitureConfigurationOrder
import app.database.FurnitureShadeOrder
import app.intersection.SceneTools
import app.structure.StructureRepository
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Zone
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Stores configurations, with their accessories and shades.
 *
 * @param storageManager the storage manager
 */
class ConfigurationStore(storageManager: StorageManager) : TableMigration(storageManager),
    StructureRepository {

    /**
     * Get the furniture_configuration row of the [configurationId] configuration
     */
    override fun findStructure(configurationId: Long): RowCursor {
        // The capacity hint passed to create is only a starting size for the query text, so longer
        // queries still build.
        val builder = QueryBuilder.create(100)
        builder.select("furniture_configuration", true)
        builder.from("furniture_configuration")
        builder.whereEquals(configurationId, "furniture_configuration", "_id")
        // The 20 types follow the table's 20 columns in declaration order, from _id to
        // param_width: 3 LONG ids, a STRING for created_at, 7 FLOAT transform values, 3 LONG theme
        // and variant ids, a STRING for param_type, 2 INT counts and 3 FLOAT sizes.
        return database.query(
            builder.toString(),
            ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT,
            ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT,
            ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.INT, ColumnType.INT,
            ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT
        )
    }

    /**
     * Apply all changes made to the configuration instance to the database.
     *
     * @param configuration the instance to save
     */
    override fun applyConfiguration(configuration: Configuration) {
        // The id must already be set, as countItems does after an insert, because every statement
        // below targets rows by it.
        require(configuration.id > -1) { "Cannot update a configuration without knowing its id" }
        val configurationId = configuration.id

        // Child rows are dropped and rebuilt rather than diffed, so accessories and shades removed
        // from the instance disappear and the reinsert below cannot duplicate rows that were kept.
        database.delete(
            "furniture_configuration_accessory",
            QueryBuilder.equalsLongClause(configurationId, "furniture_configuration_accessory", "configuration_id")
        )
        database.delete(
            "furniture_configuration_shade",
            QueryBuilder.equalsLongClause(configurationId, "furniture_configuration_shade", "configuration_id")
        )

        // includePosition=false only leaves created_at out of the row, so the update keeps the
        // stored creation time while every other column is overwritten.
        val root = arrayListOf(
            TableRequest(
                "furniture_configuration",
                arrayListOf(
                    buildConfigurationRow(configuration, false)
                )
            )
        )
        // The where clause limits the update to this configuration's own row.
        database.updateAll(
            QueryBuilder.equalsLongClause(configuration.id, "furniture_configuration", "_id"),
            root
        )
        // The child rows reuse the id that was checked above, and they are inserted only after the
        // old ones were deleted.
        val model = arrayListOf<TableRequest>()
        addInstanceRows(model, configuration, configuration.id)
        database.insertAll(model)
    }

    /**
     * Get the accessories of the [configurationId] configuration
     */
    override fun findModel(configurationId: Long): RowCursor {
        val builder = QueryBuilder.create(150)
        builder.select(
            "furniture_configuration_accessory", true,
            "relationship_id", "accessory_id",
            "parent_id", "location_id", "location_internal_id", "location_internal_id_suffix",
            "level",
            "position_x", "position_y", "position_z",
            "rotation_x", "rotation_y", "rotation_z", "rotation_w"
        )
        builder.from("furniture_configuration_accessory")
        builder.whereEquals(configurationId, "furniture_configuration_accessory", "configuration_id")
        // 14 types for the 14 named columns: four LONG ids, the two STRING location ids, LONG
        // level, then three position FLOATs and four rotation FLOATs.
        return database.query(
            builder.toString(),
            ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
            ColumnType.STRING, ColumnType.STRING,
            ColumnType.LONG,
            ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT,
            ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT, ColumnType.FLOAT
        )
    }

    override fun createTable() {
        // created_at is NOT NULL, which is why countItems stamps it on insert, while
        // applyConfiguration never needs to resend it.
        database.execSql(
            "CREATE TABLE furniture_configuration (_id INTEGER PRIMARY KEY,furniture_id INTEGER,predefined_project_origin_id INTEGER,created_at DATETIME NOT NULL,position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL,rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL,theme_id INTEGER,assembly_theme_id INTEGER,variant_id INTEGER,param_type TEXT,param_count INTEGER,param_door_width INTEGER,param_depth INTEGER,param_height INTEGER,param_width INTEGER )"
        )
        // Each statement named orderOne runs right after its table is created, so the table it
        // refers to already exists.
        database.execSql(FurnitureConfigurationOrder.orderOne)
        // The configuration_id column references furniture_configuration._id with ON DELETE
        // CASCADE, which is what lets delete remove only the parent row.
        database.execSql(
            "CREATE TABLE furniture_configuration_accessory (_id INTEGER PRIMARY KEY,relationship_id INTEGER,configuration_id INTEGER,accessory_id INTEGER,parent_id INTEGER,location_id INTEGER,location_internal_id TEXT,location_internal_id_suffix TEXT,level INTEGER,position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL,rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL, FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE )"
        )
        database.execSql(FurnitureAccessoryOrder.orderOne)
        database.execSql(
            "CREATE TABLE furniture_configuration_shade (_id INTEGER PRIMARY KEY,relationship_id INTEGER,configuration_id INTEGER,shade_id INTEGER,zone_id INTEGER,material_ids TEXT,parent_id INTEGER,opaque INTEGER,rotated INTEGER,rotation_offset REAL, FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE )"
        )
        database.execSql(FurnitureShadeOrder.orderOne)
    }

    /**
     * Get the shades of the [configurationId] configuration
     */
    override fun findPart(configurationId: Long): RowCursor {
        val builder = QueryBuilder.create(250)
        builder.select(
            "furniture_configuration_shade", true,
            "relationship_id", "shade_id", "zone_id", "material_ids", "parent_id",
            "opaque", "rotated", "rotation_offset"
        )
        builder.from("furniture_configuration_shade")
        builder.whereEquals(configurationId, "furniture_configuration_shade", "configuration_id")
        // The two BOOLEAN types read back the opaque and rotated columns that addInstanceRows
        // writes from the instance state.
        return database.query(
            builder.toString(),
            ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.LONG,
            ColumnType.BOOLEAN, ColumnType.BOOLEAN,
            ColumnType.FLOAT
        )
    }

    /**
     * All three tables are dropped, the same set that createTable builds.
     */
    override fun dropTable() {
        SceneTools.dropTable(database, "furniture_configuration", true)
        SceneTools.dropTable(database, "furniture_configuration_accessory", true)
        SceneTools.dropTable(database, "furniture_configuration_shade", true)
    }

    override fun isEnabled(configurationId: Long): Boolean {
        // The block writes into this local, so the method returns false unless the lookup ran and
        // found a row.
        var result = false
        storageManager.execute { result = hasSomeConfiguration(configurationId = configurationId) }
        return result
    }

    /**
     * Whether a furniture_configuration row has this id.
     */
    /**
     * Deletes the furniture_configuration row in a transaction of the local database; its
     * accessory and shade rows go with it through ON DELETE CASCADE.
     */
    override fun delete(configurationId: Long): Boolean {
        // The task receives the ref and this store, and the method returns whatever the ref holds
        // afterwards; a fresh BooleanRef starts as false.
        val deleted = Ref.BooleanRef()
        storageManager.execute(DeleteFurnitureConfigurationTask(deleted, this, configurationId))
        return deleted.element
    }

    /**
     * The id is bound as a query argument rather than written into the SQL text. use closes the
     * cursor, and moveToNext is true only when at least one row matched.
     */
    private fun hasSomeConfiguration(configurationId: Long): Boolean =
        database.query(
            "SELECT _id FROM furniture_configuration WHERE _id = ?",
            arrayOf(configurationId.toString()),
            ColumnType.LONG
        ).use { it.moveToNext() }

    /**
     * Insert [config] with its accessories and shades, set its id and return it
     */
    override fun countItems(config: Configuration): Long {
        // includePosition=true adds created_at with the current time, which the NOT NULL column
        // requires on insert.
        val root = arrayListOf(
            TableRequest(
                "furniture_configuration",
                arrayListOf(
                    buildConfigurationRow(
                        configuration = config, includePosition = true
                    )
                )
            )
        )
        // The root holds one request with one row, so element 0 of the result is the id of the new
        // configuration row.
        val configurationId = database.insertAll(root)[0]
        // Storing the id on the instance lets later calls to applyConfiguration pass its id check.
        config.id = configurationId
        val store = arrayListOf<TableRequest>()
        // The children are inserted in a second batch because their configuration_id only exists
        // after the first insert returns.
        addInstanceRows(store, config, configurationId)
        database.insertAll(store)
        return configurationId
    }

    companion object {

        /**
         * Add the accessory rows and the shade rows of [configuration] to [requests].
         */
        fun addInstanceRows(
            requests: ArrayList<TableRequest>,
            configuration: Configuration,
            configurationId: Long
        ) {
            // One request is always added per child table, even when the configuration has no
            // accessories or shades, in which case the request carries an empty row list.
            requests.add(
                TableRequest(
                    "furniture_configuration_accessory",
                    arrayListOf<ValueCollector>().apply {
                        // Only the entry's value is used; each accessory yields one row holding
                        // its relationship, its location and the seven transform floats.
                        configuration.accessories().forEach { (_, accessory) ->
                            add(
                                ValueCollector().apply {
                                    longs["relationship_id"] = accessory.relationship().id()
                                    longs["configuration_id"] = configurationId
                                    longs["parent_id"] = accessory.relationship().location().parentId
                                    longs["accessory_id"] = accessory.id()
                                    longs["location_id"] = accessory.relationship().compatibility().targetId
                                    // The first target, read as an anchor, supplies both the
                                    // compatibility id and the suffix, which are stored in two
                                    // separate text columns.
                                    val target = accessory.relationship().location().firstTargetAsAnchor()
                                    put("location_internal_id", target.targetForCompatibility())
                                    put("location_internal_id_suffix", target.suffix())
                                    longs["level"] = accessory.relationship().location().level
                                    accessory.transformations().let {
                                        floats["position_x"] = it.position.x
                                        floats["position_y"] = it.position.y
                                        floats["position_z"] = it.position.z
                                        floats["rotation_x"] = it.rotation.x
                                        floats["rotation_y"] = it.rotation.y
                                        floats["rotation_z"] = it.rotation.z
                                        floats["rotation_w"] = it.rotation.w
                                    }
                                }
                            )
                        }
                    }
                )
            )
            // Shade rows are built the same way, but opaque, rotated and rotation_offset come from
            // the configuration rather than from the shade itself.
            requests.add(
                TableRequest(
                    "furniture_configuration_shade",
                    arrayListOf<ValueCollector>().apply {
                        // The entry key's parentId selects the instance state that supplies the
                        // opaque and rotated flags for this shade.
                        configuration.shades().forEach { (locationPart, shade) ->
                            val state = configuration.instanceState(locationPart.location().parentId)
                            add(
                                ValueCollector().apply {
                                    longs["relationship_id"] = shade.relationship().id()
                                    longs["configuration_id"] = configurationId
                                    longs["shade_id"] = shade.id()
                                    longs["zone_id"] = shade.relationship().compatibility().targetId
                                    // The 3D target ids are serialized into one text column by
                                    // Zone.materialIdsToString.
                                    put(
                                        "material_ids",
                                        Zone.materialIdsToString(shade.relationship().location().targetsFor3D)
                                    )
                                    longs["parent_id"] = shade.relationship().location().parentId
                                    booleans["opaque"] = state.isOpaque
                                    booleans["rotated"] = state.isRotated
                                    floats["rotation_offset"] = configuration.rotationOffset(shade)
                                }
                            )
                        }
                    }
                )
            )
        }

        /**
         * Build a configuration row, to update or create one.
         */
        fun buildConfigurationRow(configuration: Configuration, includePosition: Boolean): ValueCollector {
            // Typed maps (longs, floats, integers, booleans) take numeric values, and put is used
            // for the text columns.
            return ValueCollector().apply {
                longs["furniture_id"] = configuration.furniture().id()
                // The origin, theme, assembly theme and variant are optional, so their columns
                // receive null when these are absent.
                longs["predefined_project_origin_id"] = configuration.predefinedProjectOrigin?.id()
                if (includePosition) {
                    put("created_at", Date().formatDateTime())
                }
                configuration.transformations().let {
                    floats["position_x"] = it.position.x
                    floats["position_y"] = it.position.y
                    floats["position_z"] = it.position.z
                    floats["rotation_x"] = it.rotation.x
                    floats["rotation_y"] = it.rotation.y
                    floats["rotation_z"] = it.rotation.z
                    floats["rotation_w"] = it.rotation.w
                }
                longs["theme_id"] = configuration.themeInstance().lastLoadedTheme()?.id()
                longs["assembly_theme_id"] = configuration.assemblyThemeInstance().lastLoadedTheme()?.id()
                longs["variant_id"] = configuration.furniture().currentVariant()?.id()
                // Without parametric information every param_ column is written as null, which
                // clears any values left over from an earlier save.
                val information = if (configuration.hasParametricInformation()) {
                    configuration.parametricInformation()
                } else {
                    null
                }
                // param_type stores the server value of the type, not the Kotlin enum or object
                // itself.
                put("param_type", information?.type?.serverValue())
                integers["param_count"] = information?.doorPanelCount
                integers["param_door_width"] = information?.fixedIndividualDoorWidth
                floats["param_depth"] = information?.depth
                floats["param_height"] = information?.height
                floats["param_width"] = information?.width
            }
        }
    }
}
