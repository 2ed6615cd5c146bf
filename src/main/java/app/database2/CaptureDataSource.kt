/*
 * Stores two kinds of camera captures, user and whitepage, together with their mask rows, in
 * database tables, and links projects to furniture configurations and precomputed captures.
 * createTable builds every table, index and trigger, and dropTable removes them and deletes two
 * capture directories. Read methods build a query with SqlUtils and return a RowCursor, whose
 * ColumnType list must follow the order of the selected columns. Write methods put each row into a
 * ValueCollector, wrap the rows in a TableRequest and pass them to database.insertAll, updateAll
 * or delete2. Each capture type maps to a table and a mask table, and a type other than USER or
 * WHITEPAGE throws IllegalArgumentException.
 */
package app.database2

import app.cache2.DocumentCache
import app.capture.GuideType
import app.db.ColumnType
import app.db.SqlUtils
import app.db.TableRequest
import app.db.ValueCollector
import app.db2.RowCursor
import app.db2.TableName
import app.intersection.SceneTools
import app.android.util.Pair2
import app.database.UserCaptureOrder
import app.database.WhitepageCaptureOrder
import app.database.WhitepageCaptureMaskOrder
import app.structure.CaptureRepository
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture

/**
 * Implements CaptureRepository on the database handle that TableMigration provides; every table
 * and column name it uses is written out here.
 */
class CaptureDataSource(storageManager: StorageManager, dataLayer: TableName) : TableMigration(storageManager), CaptureRepository {
    override fun createTable() {
        // Each capture row keeps the current camera pose (position, direction and up, three floats
        // each) next to an original_* copy of the same nine values; original_photo is required
        // while photo may be null.
        database.execSql(("CREATE TABLE user_capture " +
        "(_id INTEGER PRIMARY KEY," +
        "created_at DATETIME NOT NULL," +
        "project_id INTEGER NOT NULL," +
        "original_photo TEXT NOT NULL," +
        "photo TEXT," +
        "fov REAL NOT NULL," +
        "position_x REAL NOT NULL," +
        "position_y REAL NOT NULL," +
        "position_z REAL NOT NULL," +
        "direction_x REAL NOT NULL," +
        "direction_y REAL NOT NULL," +
        "direction_z REAL NOT NULL," +
        "up_x REAL NOT NULL," +
        "up_y REAL NOT NULL," +
        "up_z REAL NOT NULL," +
        "original_position_x REAL NOT NULL," +
        "original_position_y REAL NOT NULL," +
        "original_position_z REAL NOT NULL," +
        "original_direction_x REAL NOT NULL," +
        "original_direction_y REAL NOT NULL," +
        "original_direction_z REAL NOT NULL," +
        "original_up_x REAL NOT NULL," +
        "original_up_y REAL NOT NULL," +
        "original_up_z REAL NOT NULL," +
        "lines TEXT, " +
        "FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE )"))

        // Runs the extra statement held in UserCaptureOrder.orderOne once user_capture exists, so
        // that statement can refer to the table.
        database.execSql(UserCaptureOrder.orderOne)

        // Mask rows point at their capture through capture_id, and ON DELETE CASCADE ties their
        // lifetime to the capture row, so user_capture has to exist first.
        database.execSql(("CREATE TABLE user_capture_mask " +
        "(_id INTEGER PRIMARY KEY," +
        "capture_id INTEGER NOT NULL," +
        "mask_file TEXT NOT NULL," +
        "mask_vector TEXT NOT NULL, " +
        "FOREIGN KEY (capture_id) REFERENCES user_capture (_id) ON DELETE CASCADE )"))
        // This index covers the capture_id lookups made by findCaptureByType, loadCaptures and
        // clearCapture.
        database.execSql(("CREATE INDEX user_capture_mask_capture_id_idx ON " +
        "user_capture_mask(capture_id ASC)"))

        // The first 25 columns repeat user_capture in the same order, which is what lets
        // getCapture share one ColumnType prefix. After them come the page, camera intrinsics and
        // sensor readings; gravity and gyroscope are nullable because putWhitePageFields can write
        // null there.
        database.execSql(("CREATE TABLE whitepage_capture " +
        "(_id INTEGER PRIMARY KEY," +
        "created_at DATETIME NOT NULL," +
        "project_id INTEGER NOT NULL," +
        "original_photo TEXT NOT NULL," +
        "photo TEXT," +
        "fov REAL NOT NULL," +
        "position_x REAL NOT NULL," +
        "position_y REAL NOT NULL," +
        "position_z REAL NOT NULL," +
        "direction_x REAL NOT NULL," +
        "direction_y REAL NOT NULL," +
        "direction_z REAL NOT NULL," +
        "up_x REAL NOT NULL," +
        "up_y REAL NOT NULL," +
        "up_z REAL NOT NULL," +
        "original_position_x REAL NOT NULL," +
        "original_position_y REAL NOT NULL," +
        "original_position_z REAL NOT NULL," +
        "original_direction_x REAL NOT NULL," +
        "original_direction_y REAL NOT NULL," +
        "original_direction_z REAL NOT NULL," +
        "original_up_x REAL NOT NULL," +
        "original_up_y REAL NOT NULL," +
        "original_up_z REAL NOT NULL," +
        "lines TEXT," +
        "detected_page TEXT NOT NULL," +
        "cam_max_resolution_x INTEGER NOT NULL," +
        "cam_max_resolution_y INTEGER NOT NULL," +
        "focal_length_x REAL NOT NULL," +
        "focal_length_y REAL NOT NULL," +
        "sensor_size_x REAL NOT NULL," +
        "sensor_size_y REAL NOT NULL," +
        "gravity_x REAL," +
        "gravity_y REAL," +
        "gravity_z REAL," +
        "gyroscope_x REAL," +
        "gyroscope_y REAL," +
        "gyroscope_z REAL, " +
        "FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE )"))

        // Runs WhitepageCaptureOrder.orderOne once the whitepage_capture table exists.
        database.execSql(WhitepageCaptureOrder.orderOne)

        // Same layout as user_capture_mask, but the foreign key points at whitepage_capture.
        database.execSql(("CREATE TABLE whitepage_capture_mask " +
        "(_id INTEGER PRIMARY KEY," +
        "capture_id INTEGER NOT NULL," +
        "mask_file TEXT NOT NULL," +
        "mask_vector TEXT NOT NULL, " +
        "FOREIGN KEY (capture_id) REFERENCES whitepage_capture (_id) ON DELETE CASCADE )"))

        // Runs WhitepageCaptureMaskOrder.orderOne once whitepage_capture_mask exists.
        database.execSql(WhitepageCaptureMaskOrder.orderOne)

        // Join table between projects and furniture configurations; deleting either side cascades
        // to the link row.
        database.execSql(("CREATE TABLE project_config_relationship " +
        "(_id INTEGER PRIMARY KEY," +
        "project_id INTEGER NOT NULL," +
        "config_id INTEGER NOT NULL, " +
        "FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE, " +
        "FOREIGN KEY (config_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE )"))
        database.execSql(("CREATE INDEX project_config_relationship_project_id_idx ON " +
        "project_config_relationship(project_id ASC)"))
        database.execSql(("CREATE INDEX project_config_relationship_config_id_idx ON " +
        "project_config_relationship(config_id ASC)"))

        // When a link row is deleted, the configuration it named is deleted too, so a
        // configuration does not outlive its link.
        database.execSql(("CREATE TRIGGER IF NOT EXISTS room_configuration_cleanup " +
        "AFTER DELETE ON project_config_relationship " +
        "BEGIN " +
        "DELETE FROM furniture_configuration WHERE _id = old.config_id; " +
        "END;"))

        // One row for each project and configuration pair, written by saveAll and read by
        // findBase.
        database.execSql(
        "CREATE TABLE environment_room_3D " +
        "(_id INTEGER PRIMARY KEY," +
        "project_id INTEGER NOT NULL," +
        "configuration_id INTEGER NOT NULL, " +
        "FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE, " +
        "FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE )"
        )
        database.execSql("CREATE INDEX environment_room_3D_project_id_idx ON environment_room_3D(project_id ASC)")


        // Same cleanup as room_configuration_cleanup, driven by deletions from
        // environment_room_3D.
        database.execSql(("CREATE TRIGGER IF NOT EXISTS room_environment_cleanup " +
        "AFTER DELETE ON environment_room_3D " +
        "BEGIN " +
        "DELETE FROM furniture_configuration WHERE _id = old.configuration_id; " +
        "END;"))

        // precomputed_capture_id has no foreign key, so nothing checks or cascades on it; only
        // project deletion removes these rows. Written by filterCaptures and read by findTemplate.
        database.execSql(("CREATE TABLE precomputed_capture " +
        "(_id INTEGER PRIMARY KEY," +
        "project_id INTEGER NOT NULL," +
        "precomputed_capture_id INTEGER NOT NULL, " +
        "FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE )"))
        database.execSql(("CREATE INDEX precomputed_capture_project_id_idx ON " +
        "precomputed_capture(project_id ASC)"))
    }

    /**
     * Drops all seven tables that createTable makes, passing true to each SceneTools.dropTable
     * call, then deletes the user capture and user capture mask directories through Model.files().
     */
    override fun dropTable() {
        SceneTools.dropTable(database, "user_capture", true)
        SceneTools.dropTable(database, "user_capture_mask", true)
        SceneTools.dropTable(database, "whitepage_capture", true)
        SceneTools.dropTable(database, "whitepage_capture_mask", true)
        SceneTools.dropTable(database, "project_config_relationship", true)
        SceneTools.dropTable(database, "environment_room_3D", true)
        SceneTools.dropTable(database, "precomputed_capture", true)
        // The directory paths come from DocumentCache for each DirectoryType; the files under them
        // are removed along with the rows that named them.
        Model.files().delete(DocumentCache.getDirectory(DirectoryType.USER_CAPTURE).absolutePath)
        Model.files().delete(DocumentCache.getDirectory(DirectoryType.USER_CAPTURE_MASK).absolutePath)
    }

    /**
     * Returns every column of each capture row for the project. The ColumnType list must match the
     * table's column order one for one: 25 shared entries (_id LONG, created_at STRING, project_id
     * LONG, two photo paths FILE, fov plus 18 pose values FLOAT, lines STRING), and 13 more for
     * whitepage, 38 in all.
     */
    override fun getCapture(type: BaseCapture.CaptureType, projectId: Long): RowCursor {
        val tableName = when (type) {
            BaseCapture.CaptureType.USER -> "user_capture"
            BaseCapture.CaptureType.WHITEPAGE -> "whitepage_capture"
            else -> {
                throw IllegalArgumentException("Unsupported capture type : " + type)
            }
        }

        val requestParamsList: MutableList<ColumnType> = mutableListOf(
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.LONG,
            ColumnType.FILE,
            ColumnType.FILE,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.FLOAT,
            ColumnType.STRING)
        // The 13 extra whitepage types line up as detected_page STRING, two resolution INTs, then
        // ten FLOATs for focal length, sensor size, gravity and gyroscope.
        if (BaseCapture.CaptureType.WHITEPAGE == type) {
            requestParamsList.addAll(arrayOf(
                ColumnType.STRING,
                ColumnType.INT,
                ColumnType.INT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT,
                ColumnType.FLOAT)
            )
        }
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns(tableName, true)
        queryBuilder.fromTables(tableName)
        queryBuilder.whereEqualLong(projectId, tableName, "project_id")
        return database.query(queryBuilder.toString(), *requestParamsList.toTypedArray())
    }

    /**
     * Only queries, and inserts nothing: it returns the original_photo, photo and _id of each
     * capture of the project, in that order, which is why the types read STRING, STRING, LONG.
     */
    override fun findOrCreate(type: BaseCapture.CaptureType, projectId: Long): RowCursor {
        val tableName = when (type) {
            BaseCapture.CaptureType.USER -> "user_capture"
            BaseCapture.CaptureType.WHITEPAGE -> "whitepage_capture"
            else -> {
                throw IllegalArgumentException("Unsupported capture type : " + type)
            }
        }
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns(tableName, true, "original_photo", "photo", "_id")
        queryBuilder.fromTables(tableName)
        queryBuilder.whereEqualLong(projectId, tableName, "project_id")
        return database.query(
            queryBuilder.toString(),
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.LONG
        )
    }

    /**
     * Reads the mask rows of one capture by its capture_id; the four types follow the mask table's
     * columns _id, capture_id, mask_file and mask_vector.
     */
    override fun findCaptureByType(type: BaseCapture.CaptureType, id: Long): RowCursor {
        val maskTable = getMaskTableName(type)
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns(maskTable, true)
        queryBuilder.fromTables(maskTable)
        queryBuilder.whereEqualLong(id, maskTable, "capture_id")
        return database.query(
            queryBuilder.toString(),
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.FILE,
            ColumnType.STRING
        )
    }

    /**
     * Builds one row from the capture, adding the columns of each GuideType in savingModes, then
     * updates the capture's row by _id. Modes add up, so passing CAMERA_PARAMETERS and PHOTO
     * writes the pose and the photo in one update. CAMERA_PARAMETERS and VERTICALITY write
     * identical current-pose values, so their order does not change the result. With no modes, the
     * row given to updateAll is empty.
     */
    override fun attachTo(capture: BaseCapture, vararg savingModes: GuideType) {
        val rows: MutableList<ValueCollector> = mutableListOf()
        val valueMap = ValueCollector()
        rows.add(valueMap)
        // Set when a photo column is written, so the replaced photo file can be removed
        var deletePhoto = false
        for (type: GuideType in savingModes) {
            when (type) {
                // Writes the current pose and the original pose. For a whitepage capture it also
                // writes every whitepage column; the cast relies on type() giving WHITEPAGE only
                // for a WhitePageCapture.
                GuideType.CAMERA_PARAMETERS -> {
                    valueMap.floats.put("up_x", capture.cameraUp.x)
                    valueMap.floats.put("original_up_x", capture.originalCameraUp.x)

                    valueMap.floats.put("up_y", capture.cameraUp.y)
                    valueMap.floats.put("original_up_y", capture.originalCameraUp.y)

                    valueMap.floats.put("up_z", capture.cameraUp.z)
                    valueMap.floats.put("original_up_z", capture.originalCameraUp.z)

                    valueMap.floats.put("position_x", capture.cameraPosition.x)
                    valueMap.floats.put("original_position_x", capture.originalCameraPosition.x)

                    valueMap.floats.put("position_y", capture.cameraPosition.y)
                    valueMap.floats.put("original_position_y", capture.originalCameraPosition.y)

                    valueMap.floats.put("position_z", capture.cameraPosition.z)
                    valueMap.floats.put("original_position_z", capture.originalCameraPosition.z)

                    valueMap.floats.put("direction_x", capture.cameraDirection.x)
                    valueMap.floats.put("original_direction_x", capture.originalCameraDirection.x)

                    valueMap.floats.put("direction_y", capture.cameraDirection.y)
                    valueMap.floats.put("original_direction_y", capture.originalCameraDirection.y)

                    valueMap.floats.put("direction_z", capture.cameraDirection.z)
                    valueMap.floats.put("original_direction_z", capture.originalCameraDirection.z)

                    if (BaseCapture.CaptureType.WHITEPAGE == capture.type()) {
                        putWhitePageFields(valueMap, capture as WhitePageCapture)
                    }
                }
                // Stores the text from capture.lines() in the nullable lines column.
                GuideType.LINES -> {
                    valueMap.putString("lines", capture.lines())
                }
                // Writes the original photo path and fov, and for whitepage captures focal length
                // and sensor size, but not the other whitepage columns such as gravity or
                // detected_page.
                GuideType.ORIGINAL_PHOTO -> {
                    valueMap.putString("original_photo", capture.originalPhoto)
                    valueMap.floats.put("fov", capture.fov)
                    if (BaseCapture.CaptureType.WHITEPAGE == capture.type()) {
                        capture as WhitePageCapture
                        valueMap.floats.put("focal_length_x", capture.focalLength().first)
                        valueMap.floats.put("focal_length_y", capture.focalLength().second)

                        valueMap.floats.put("focal_length_x", capture.focalLength().first)
                        valueMap.floats.put("focal_length_y", capture.focalLength().second)

                        valueMap.floats.put("sensor_size_x", capture.sensorSize().first)
                        valueMap.floats.put("sensor_size_y", capture.sensorSize().second)
                    }

                    deletePhoto = true
                }
                // Writes the photo path and marks the pending photo file for deletion after the
                // update.
                GuideType.PHOTO -> {
                    valueMap.putString("photo", capture.photo)
                    deletePhoto = true
                }
                // Refreshes only the current pose and leaves the original_* columns and fov as
                // stored.
                GuideType.VERTICALITY -> {
                    valueMap.floats.put("up_x", capture.cameraUp.x)
                    valueMap.floats.put("up_y", capture.cameraUp.y)
                    valueMap.floats.put("up_z", capture.cameraUp.z)
                    valueMap.floats.put("position_x", capture.cameraPosition.x)
                    valueMap.floats.put("position_y", capture.cameraPosition.y)
                    valueMap.floats.put("position_z", capture.cameraPosition.z)
                    valueMap.floats.put("direction_x", capture.cameraDirection.x)
                    valueMap.floats.put("direction_y", capture.cameraDirection.y)
                    valueMap.floats.put("direction_z", capture.cameraDirection.z)
                }
                else -> throw IllegalArgumentException("Unknown capture saving mode : " + type)
            }
        }
        // One TableRequest against the capture's own table, restricted by the _id clause built
        // next.
        val tableRequests: MutableList<TableRequest> = mutableListOf()
        val tableName = getTableName(capture.type())
        tableRequests.add(TableRequest(tableName, rows))
        val whereClause = SqlUtils.equalsLongClause(capture.id(), tableName, "_id")
        database.updateAll(whereClause, tableRequests)
        // The old file is deleted only after updateAll returns, so if the update throws, the file
        // is kept. Clearing photoToDelete keeps a second call from deleting it again.
        if (deletePhoto && capture.photoToDelete() != null) {
            Model.files().deleteIfExist(capture.photoToDelete())
            capture.setPhotoToDelete(null)
        }
    }

    /**
     * Updates the mask row whose _id is capture.mask().id() in the matching mask table. When the
     * mask is not valid, toMaskRow gives null and the request carries no rows.
     */
    override fun detach(capture: BaseCapture) {
        val rows: MutableList<ValueCollector> = mutableListOf()
        val masks = toMaskRow(capture)
        if (masks != null) {
            rows.add(masks)
        }

        val tableRequests: MutableList<TableRequest> = mutableListOf()
        val tableName = getMaskTableName(capture.type())
        tableRequests.add(TableRequest(tableName, rows))
        val whereClause = SqlUtils.equalsLongClause(capture.mask().id(), tableName, "_id")
        database.updateAll(whereClause, tableRequests)
    }

    /**
     * Returns only mask_file, as a single STRING column, for every mask row whose capture_id is in
     * the list.
     */
    override fun loadCaptures(type: BaseCapture.CaptureType, list: ArrayList<Long?>): RowCursor {
        val tableName = getMaskTableName(type)
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns(tableName, true, "mask_file")
        queryBuilder.fromTables(tableName)
        queryBuilder.whereIn(tableName, "capture_id", list)
        return database.query(queryBuilder.toString(), ColumnType.STRING)
    }

    /**
     * Inserts one full capture row for each capture in the set under projectId and returns the
     * List<Long> from insertAll. No _id is written, so the INTEGER PRIMARY KEY is assigned on
     * insert. An empty set sends a request with no rows.
     */
    override fun listFiltered(type: BaseCapture.CaptureType, set: Set<BaseCapture>, projectId: Long): List<Long> {
        val rows: MutableList<ValueCollector> = ArrayList<ValueCollector>(set.size)
        for (capture in set) {
            val valueMap = ValueCollector()
            rows.add(valueMap)
            // created_at is a NOT NULL column and takes the text that formatDateTime produces for
            // the capture's date.
            valueMap.putString(
                "created_at",
                capture.date()?.formatDateTime())
            valueMap.longs.put("project_id", projectId)
            valueMap.putString("photo", capture.photo)
            valueMap.putString("original_photo", capture.originalPhoto)
            valueMap.floats.put("fov", capture.fov)
            valueMap.floats.put("position_x", capture.cameraPosition.x)
            valueMap.floats.put("position_y", capture.cameraPosition.y)
            valueMap.floats.put("position_z", capture.cameraPosition.z)
            valueMap.floats.put("direction_x", capture.cameraDirection.x)
            valueMap.floats.put("direction_y", capture.cameraDirection.y)
            valueMap.floats.put("direction_z", capture.cameraDirection.z)
            valueMap.floats.put("up_x", capture.cameraUp.x)
            valueMap.floats.put("up_y", capture.cameraUp.y)
            valueMap.floats.put("up_z", capture.cameraUp.z)
            valueMap.floats.put("original_position_x", capture.originalCameraPosition.x)
            valueMap.floats.put("original_position_y", capture.originalCameraPosition.y)
            valueMap.floats.put("original_position_z", capture.originalCameraPosition.z)
            valueMap.floats.put("original_direction_x", capture.originalCameraDirection.x)
            valueMap.floats.put("original_direction_y", capture.originalCameraDirection.y)
            valueMap.floats.put("original_direction_z", capture.originalCameraDirection.z)
            valueMap.floats.put("original_up_x", capture.originalCameraUp.x)
            valueMap.floats.put("original_up_y", capture.originalCameraUp.y)
            valueMap.floats.put("original_up_z", capture.originalCameraUp.z)
            valueMap.putString("lines", capture.lines())
            // Whether the whitepage columns are added depends on the type parameter, not on
            // capture.type(), so with WHITEPAGE every capture in the set must be a
            // WhitePageCapture or the cast throws.
            if (BaseCapture.CaptureType.WHITEPAGE == type) {
                putWhitePageFields(valueMap, capture as WhitePageCapture)
            }
        }
        val requests: MutableList<TableRequest> = mutableListOf()
        val tableName = getTableName(type)
        requests.add(TableRequest(tableName, rows))
        return database.insertAll(requests)
    }

    /**
     * Inserts one mask row for each capture whose mask is valid; invalid masks add no row, so
     * three captures with one invalid mask insert two rows. Each row's capture_id comes from
     * capture.id(), so the capture rows must already exist.
     */
    override fun listByTypes(type: BaseCapture.CaptureType, set: Set<BaseCapture>): List<Long> {
        val valueMaps: MutableList<ValueCollector> = ArrayList<ValueCollector>(set.size)
        for (capture in set) {
            val mask = toMaskRow(capture)
            if (mask != null) {
                valueMaps.add(mask)
            }
        }
        // A single TableRequest, so the list is sized 1.
        val tableRequests: MutableList<TableRequest> = ArrayList(1)
        tableRequests.add(TableRequest(getMaskTableName(type), valueMaps))
        return database.insertAll(tableRequests)
    }

    /**
     * Deletes the capture row by _id; the mask table's ON DELETE CASCADE refers to this row.
     */
    override fun removeCapture(type: BaseCapture.CaptureType, id: Long) {
        val tableName = getTableName(type)
        val whereClause = SqlUtils.equalsLongClause(id, tableName, "_id")
        database.delete2(tableName, whereClause)
    }

    /**
     * Returns precomputed_capture_id for each link row of the project. This is the one query here
     * that passes false to selectColumns.
     */
    override fun findTemplate(projectId: Long): RowCursor {
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns("precomputed_capture", false, "precomputed_capture_id")
        queryBuilder.fromTables("precomputed_capture")
        queryBuilder.whereEqualLong(projectId, "precomputed_capture", "project_id")
        return database.query(queryBuilder.toString(), ColumnType.LONG)
    }

    /**
     * Returns configuration_id for each environment_room_3D row of the project, as one LONG
     * column.
     */
    override fun findBase(projectId: Long): RowCursor {
        val queryBuilder = SqlUtils.queryBuilder(50)
        queryBuilder.selectColumns("environment_room_3D", true, "configuration_id")
        queryBuilder.fromTables("environment_room_3D")
        queryBuilder.whereEqualLong(projectId, "environment_room_3D", "project_id")
        return database.query(queryBuilder.toString(), ColumnType.LONG)
    }

    /**
     * Deletes every mask row of the capture by capture_id and leaves the capture row in place.
     */
    override fun clearCapture(type: BaseCapture.CaptureType, id: Long) {
        val tableName = getMaskTableName(type)
        val whereClause = SqlUtils.equalsLongClause(id, tableName, "capture_id")
        database.delete2(tableName, whereClause)
    }

    /**
     * Each pair becomes one environment_room_3D row, first as project_id and second as
     * configuration_id; for example (4, 9) links project 4 to configuration 9.
     */
    override fun saveAll(list: List<Pair2<Long, Long>>) {
        val tableRequests: MutableList<TableRequest> = mutableListOf()
        val rows: MutableList<ValueCollector> = mutableListOf()
        for (pair in list) {
            val valueCollector = ValueCollector()
            rows.add(valueCollector)
            valueCollector.longs.put("project_id", pair.first as Long)
            valueCollector.longs.put("configuration_id", pair.second as Long)
        }
        tableRequests.add(TableRequest("environment_room_3D", rows))
        database.insertAll(tableRequests)
    }

    /**
     * Same pattern as saveAll, but into precomputed_capture: first is project_id and second is
     * precomputed_capture_id. Returns the List<Long> from insertAll.
     */
    override fun filterCaptures(list: List<Pair2<Long, Long>>): List<Long> {
        val valueCollectors: MutableList<ValueCollector> = mutableListOf()
        val requests: MutableList<TableRequest> = mutableListOf()
        for (pair in list) {
            val valueCollector = ValueCollector()
            valueCollectors.add(valueCollector)
            valueCollector.longs.put("project_id", pair.first as Long)
            valueCollector.longs.put("precomputed_capture_id", pair.second as Long)
        }
        requests.add(TableRequest("precomputed_capture", valueCollectors))
        return database.insertAll(requests)
    }

    /**
     * Same type-to-table mapping as the when blocks in getCapture and findOrCreate, used by the
     * write and delete paths.
     */
    private fun getTableName(type: BaseCapture.CaptureType): String {
        return when (type) {
            BaseCapture.CaptureType.USER -> "user_capture"
            BaseCapture.CaptureType.WHITEPAGE -> "whitepage_capture"
            else -> {
                throw IllegalArgumentException("Unsupported capture type : " + type)
            }
        }
    }

    companion object {
        /**
         * Returns null when the mask is not valid, so callers skip that capture. Otherwise returns
         * a row holding capture_id, the image form of the mask in mask_file and its string form in
         * mask_vector.
         */
        private fun toMaskRow(capture: BaseCapture): ValueCollector? {
            var valueMap: ValueCollector? = null
            val mask: BaseCapture.Mask = capture.mask()
            if (mask.isValid) {
                valueMap = ValueCollector()
                valueMap.longs.put("capture_id", capture.id())
                valueMap.putString("mask_file", mask.maskAsImage)
                valueMap.putString("mask_vector", mask.maskAsString)
            }

            return valueMap
        }

        /**
         * Maps a capture type to its mask table and throws for any type other than USER or
         * WHITEPAGE.
         */
        private fun getMaskTableName(type: BaseCapture.CaptureType): String {
            return when (type) {
                BaseCapture.CaptureType.USER -> "user_capture_mask"
                BaseCapture.CaptureType.WHITEPAGE -> "whitepage_capture_mask"
                else -> {
                    throw IllegalArgumentException("Unsupported capture type : " + type)
                }
            }
        }

        /**
         * Writes all 13 whitepage-only columns. When gravity() or gyroscope() returns null, the ?.
         * gives null for its three columns, which the schema allows; the other ten columns are NOT
         * NULL.
         */
        private fun putWhitePageFields(valueMap: ValueCollector, capture: WhitePageCapture) {
            valueMap.putString("detected_page", capture.detectedPage())
            valueMap.integers.put("cam_max_resolution_x", capture.maxCameraResolution().x)
            valueMap.integers.put("cam_max_resolution_y", capture.maxCameraResolution().y)
            valueMap.floats.put("focal_length_x", capture.focalLength().first)
            valueMap.floats.put("focal_length_y", capture.focalLength().second)
            valueMap.floats.put("sensor_size_x", capture.sensorSize().first)
            valueMap.floats.put("sensor_size_y", capture.sensorSize().second)
            valueMap.floats.put("gravity_x", capture.gravity()?.x)
            valueMap.floats.put("gravity_y", capture.gravity()?.y)
            valueMap.floats.put("gravity_z", capture.gravity()?.z)
            valueMap.floats.put("gyroscope_x", capture.gyroscope()?.x)
            valueMap.floats.put("gyroscope_y", capture.gyroscope()?.y)
            valueMap.floats.put("gyroscope_z", capture.gyroscope()?.z)
        }
    }
}
