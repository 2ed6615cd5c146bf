/*
 * Acts as the app's storage hub. It builds one table object per TableKind on first request, caches
 * it in storages, and returns typed views of those objects through the overridden accessors.
 * performWork calls createTable for every kind. matchesRange upgrades an existing schema step by
 * step from oldVersion to newVersion with raw SQL run through database. Both entry points go
 * through getStorage, so the first call for a kind creates its object and every later call reuses
 * it. Upgrades from version 13 upward keep rows; anything older is handled by calling dropTable on
 * every storage.
 */
package app.database2

import app.database.FurnitureAccessoryOrder
import app.database.FurnitureConfigurationOrder
import app.database.FurnitureShadeOrder
import app.database.LocalTagLinkOrder
import app.database.LocalTagOrder
import app.database.QueryLazies
import app.database.TableLazies
import app.database.UserCaptureOrder
import app.database.WhitepageCaptureMaskOrder
import app.database.WhitepageCaptureOrder
import app.structure.CaptureRepository
import app.structure.ProjectResults
import app.structure.StructureRepository
import app.midelia.TempProjectTagLinkColumns
import app.ui.context.ScreenContext
import db.transaction.TransactionScope

/**
 * Extends StorageManager and implements ScreenContext. Each accessor override below takes a cached
 * object from getStorage and narrows it with a cast. If a TableKind's creator returns a different
 * type, that accessor throws ClassCastException instead of returning.
 */
class OsmoseDatabase : StorageManager(), ScreenContext {
    /**
     * Cache of table objects keyed by TableKind, filled only through getStorage. It holds at most
     * one entry per kind, because getOrPut reuses an existing value. The map is public and
     * mutable, so code that puts its own entry here changes what every accessor returns for that
     * kind.
     */
    val storages = HashMap<TableKind, TableMigration>()

    /**
     * Returns the object cached for TableKind.TAGS, creating it on first use. The cast to
     * LocalTagTable throws if the TAGS creator yields another type.
     */
    override fun getDocuments(): LocalTagTable {
        return getStorage(TableKind.TAGS) as LocalTagTable
    }

    /**
     * Walks TableKind.values() in enum declaration order and calls createTable on each kind's
     * object. getStorage creates and caches any object not built yet, so after this call storages
     * holds an entry for every kind.
     */
    override fun performWork() {
        TableKind.values().forEach {
            getStorage(it).createTable()
        }
    }

    /**
     * Returns the PROJECTS object cast to ProjectDao, which the return type shows is usable as
     * ProjectResults. The cast throws ClassCastException if the creator builds anything else.
     */
    override fun getScene(): ProjectResults {
        return getStorage(TableKind.PROJECTS) as ProjectDao
    }

    /**
     * Follows the same pattern for CONFIGURATION: the cached object is cast to ConfigurationStore
     * and returned through the StructureRepository interface.
     */
    override fun configuration(): StructureRepository {
        return getStorage(TableKind.CONFIGURATION) as ConfigurationStore
    }

    /**
     * Upgrades the schema from oldVersion to newVersion. When oldVersion is 13 or more, it runs
     * the branch for each version after oldVersion up to and including newVersion, in ascending
     * order, then returns false. Example: oldVersion 17 and newVersion 19 run branch 18, then
     * branch 19. If oldVersion is not below newVersion, the range is empty, nothing runs, and the
     * result is still false. Below 13, it calls dropTable on every storage and returns true. Each
     * branch expects the schema left by the one before it, so steps cannot be skipped or
     * reordered.
     */
    override fun matchesRange(
        oldVersion: Int,
        newVersion: Int,
    ): Boolean {
        // We should not downgrade or reset room data
        if (oldVersion >= 13) {
            (oldVersion + 1..newVersion).forEach {
                // Only the versions listed below have a branch. A version with none, such as 20,
                // 37 or any number above 42, changes nothing. Every statement goes through
                // database!!, which throws NullPointerException if database is null when that
                // statement runs.
                when (it) {
                    14 ->{
                        // Version 14 adds mask rows for captures. Each mask points at a
                        // room_capture row and is removed with it through ON DELETE CASCADE.
                        database!!.execSql("CREATE TABLE room_capture_mask (" +
                                "_id INTEGER PRIMARY KEY," +
                                "capture_id INTEGER NOT NULL," +
                                "mask_file TEXT NOT NULL," +
                                "mask_vector TEXT NOT NULL," +
                                " FOREIGN KEY (capture_id) REFERENCES room_capture (_id) ON DELETE CASCADE" +
                                " )")

                        // Indexes capture_id, so finding or cascading the masks of one capture
                        // does not need a scan of the whole mask table.
                        database!!.execSql(
                            "CREATE INDEX room_capture_mask_capture_id_idx ON room_capture_mask(capture_id ASC)"
                        )
                    }
                    // Version 15 adds original_* copies of the camera pose to room_capture. SQL's
                    // ADD COLUMN cannot add a NOT NULL column without a non-null default, so the
                    // table is rebuilt instead: rename the old table, create the new layout, copy
                    // the rows, drop the old table.
                    15 ->{
                        // Renaming first keeps the old rows readable under TempRoomCapture while
                        // the new room_capture is created under the original name.
                        database!!.execSql("ALTER TABLE room_capture RENAME TO TempRoomCapture");
                        // Index names must be unique across the whole schema, and the old index
                        // stays attached to the renamed table. Dropping it here frees the name;
                        // otherwise the CREATE INDEX below, which uses the same name, would fail.
                        database!!.execSql("DROP INDEX IF EXISTS room_capture_room_id_idx;");
                        database!!.execSql("CREATE TABLE room_capture (" +
                                "_id INTEGER PRIMARY KEY," +
                                "created_at DATETIME NOT NULL," +
                                "room_id INTEGER NOT NULL," +
                                "photo TEXT NOT NULL," +
                                "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                "fov REAL NOT NULL," +
                                "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                " FOREIGN KEY (room_id) REFERENCES room (_id) ON DELETE CASCADE" +
                                " )");

                        // Recreates the room_id index under its old name, now on the new table.
                        database!!.execSql("CREATE INDEX room_capture_room_id_idx ON room_capture(room_id ASC)"
                        );

                        // Seeds the new original_* columns from the current pose: the SELECT reads
                        // position_x through up_z twice, once for the live columns and once for
                        // the original_* columns. Example: a row with position_x 1.5 ends with
                        // both position_x and original_position_x equal to 1.5. _id is copied, so
                        // mask rows whose capture_id points at these ids still match.
                        database!!.execSql("INSERT INTO room_capture " +
                                "(_id,created_at,room_id,photo," +
                                "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z,fov," +
                                "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z)" +
                                " SELECT _id,created_at,room_id,photo," +
                                "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z,fov," +
                                "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z " +
                                "FROM TempRoomCapture");

                        // The renamed table is dropped only after the copy above has read every
                        // row from it.
                        database!!.execSql("DROP TABLE TempRoomCapture")
                    }
                    // Version 16 rebuilds room and cart. Each gains a nullable room_config that
                    // references furniture_configuration with ON DELETE SET NULL. Triggers are
                    // added that remove the referenced configuration when a room or cart row is
                    // deleted.
                    16 ->{
                        database!!.execSql("ALTER TABLE room RENAME TO TempRoom");
                        database!!.execSql("CREATE TABLE room (" +
                                "_id INTEGER PRIMARY KEY," +
                                "updated_at DATETIME NOT NULL," +
                                "room_config INTEGER," +
                                " FOREIGN KEY (room_config) REFERENCES furniture_configuration (_id) ON DELETE SET NULL" +
                                " )");

                        // After a room row is deleted, this trigger deletes the
                        // furniture_configuration whose _id equals that row's room_config.
                        // Example: deleting room 3 with room_config 12 deletes configuration 12.
                        // If room_config is null, the comparison is never true and nothing is
                        // deleted. IF NOT EXISTS keeps the statement from failing when a trigger
                        // with this name already exists.
                        database!!.execSql(
                            "CREATE TRIGGER IF NOT EXISTS room_main_configuration_cleanup AFTER DELETE ON room " +
                                    "BEGIN " +
                                    "DELETE FROM furniture_configuration WHERE _id = old.room_config;" +
                                    " " +
                                    "END;"
                        )

                        // Existing rooms keep _id and updated_at but start with room_config null,
                        // so no configuration is linked to them right after the upgrade.
                        database!!.execSql("INSERT INTO room(_id,updated_at,room_config) " +
                                "SELECT _id,updated_at,null FROM TempRoom")
                        database!!.execSql("DROP TABLE TempRoom")
                        // cart goes through the same rename, create, copy and drop steps.
                        // configuration_id keeps ON DELETE CASCADE, so deleting a configuration
                        // removes the cart rows that use it. A deleted room_config target only
                        // sets room_config to null.
                        database!!.execSql("ALTER TABLE cart RENAME TO TempCartItem")
                        database!!.execSql("CREATE TABLE cart (" +
                                "_id INTEGER PRIMARY KEY," +
                                "configuration_id INTEGER," +
                                "quantity INTEGER," +
                                "room_config INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE," +
                                " FOREIGN KEY (room_config) REFERENCES furniture_configuration (_id) ON DELETE SET NULL )"
                        );

                        // Mirrors the room trigger for cart: deleting a cart row deletes the
                        // configuration named by its room_config, and does nothing when
                        // room_config is null.
                        database!!.execSql(
                            "CREATE TRIGGER IF NOT EXISTS cart_room_configuration_cleanup AFTER DELETE ON cart " +
                                    "BEGIN " +
                                    "DELETE FROM furniture_configuration WHERE _id = old.room_config;" +
                                    " " +
                                    "END;"
                        )
                        // As with rooms, every existing cart row starts with room_config null.
                        // _id, configuration_id and quantity are copied unchanged.
                        database!!.execSql("INSERT INTO cart(_id,configuration_id,quantity,room_config) " +
                                "SELECT _id,configuration_id,quantity,null FROM TempCartItem")
                        database!!.execSql("DROP TABLE TempCartItem")
                    }
                    // Version 17 splits the image path into two columns. The new NOT NULL
                    // original_photo holds the captured file, and photo becomes nullable.
                    17 ->{
                        database!!.execSql("ALTER TABLE room_capture RENAME TO TempRoomCapture")


                        // Dropped for the same reason as in version 15: the index stayed with the
                        // renamed table, and its name must be free before it is recreated below.
                        database!!.execSql("DROP INDEX IF EXISTS room_capture_room_id_idx")

                        database!!.execSql("CREATE TABLE room_capture (" +
                                "_id INTEGER PRIMARY KEY," +
                                "created_at DATETIME NOT NULL," +
                                "room_id INTEGER NOT NULL," +
                                "photo TEXT," +
                                "original_photo TEXT NOT NULL," +
                                "fov REAL NOT NULL," +
                                "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                " FOREIGN KEY (room_id) REFERENCES room (_id) ON DELETE CASCADE" +
                                " )")

                        database!!.execSql("CREATE INDEX room_capture_room_id_idx ON room_capture(room_id ASC)"
                        )

                        // Moves each old photo value into original_photo and writes null into
                        // photo. Example: a row whose photo was a.jpg ends with original_photo
                        // a.jpg and photo null. Every other column is copied under its own name,
                        // and _id is unchanged, so existing masks stay attached.
                        database!!.execSql("INSERT INTO room_capture(_id,created_at,room_id,photo," +
                                "original_photo,fov," +
                                "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                "original_up_x,original_up_y,original_up_z)" +
                                " SELECT _id,created_at,room_id,null," +
                                "photo,fov," +
                                "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                "original_position_x,original_position_y,original_position_z," +
                                "original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z" +
                                " FROM TempRoomCapture")

                        database!!.execSql("DROP TABLE TempRoomCapture")
                    }
                    // Version 18 moves from rooms to projects. room becomes project,
                    // room_config_relationship becomes project_config_relationship, room_capture
                    // becomes user_capture, and room_capture_mask becomes user_capture_mask. Each
                    // table is created under its new name, so the foreign keys in the new
                    // definitions point at the new parent tables.
                    18 -> {

                        // Project
                        database!!.execSql("ALTER TABLE room RENAME TO TempRoom")
                        // The new project table has no room_config column, so the room_config
                        // values set up in version 16 are not carried into it.
                        database!!.execSql(
                            "CREATE TABLE project (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "updated_at DATETIME NOT NULL," +
                                    "environment_type TEXT )"
                        )
                        // Project ids are taken from the old room ids. Every later copy that turns
                        // a room_id into a project_id therefore still points at the same parent.
                        // Every migrated row gets environment_type 'user_capture'.
                        database!!.execSql(
                            "INSERT INTO project(_id,updated_at,environment_type) " +
                                    "SELECT _id,updated_at,'user_capture' FROM TempRoom"
                        )
                        database!!.execSql("DROP TABLE TempRoom")
                        // Project Config
                        database!!.execSql("ALTER TABLE room_config_relationship RENAME TO TempRoomConfig")
                        // Links projects to configurations. Deleting either parent removes the
                        // link row through ON DELETE CASCADE.
                        database!!.execSql(
                            "CREATE TABLE project_config_relationship (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "project_id INTEGER NOT NULL," +
                                    "config_id INTEGER NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE," +
                                    " FOREIGN KEY (config_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                    " )"
                        );
                        // room_id is copied into project_id. Because project kept the room ids,
                        // each link still names the same parent.
                        database!!.execSql(
                            "INSERT INTO project_config_relationship(_id,project_id,config_id) " +
                                    "SELECT _id,room_id,config_id FROM TempRoomConfig"
                        )
                        database!!.execSql("DROP TABLE TempRoomConfig")
                        // After a project-config link row is deleted, this trigger deletes the
                        // configuration it named. Example: removing the link with config_id 8
                        // deletes furniture_configuration 8.
                        database!!.execSql(
                            "CREATE TRIGGER IF NOT EXISTS room_configuration_cleanup AFTER DELETE ON project_config_relationship " +
                                    "BEGIN " +
                                    "DELETE " +
                                    "FROM furniture_configuration " +
                                    "WHERE _id  = old.config_id;" +
                                    " " +
                                    "END;"
                        )
                        // User Captures
                        database!!.execSql("ALTER TABLE room_capture RENAME TO TempUserCapture")

                        // Drops the index that stayed with room_capture through the rename. The
                        // replacement on user_capture below gets a new name.
                        database!!.execSql("DROP INDEX IF EXISTS room_capture_room_id_idx")

                        database!!.execSql(
                            "CREATE TABLE user_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "photo TEXT," +
                                    "original_photo TEXT NOT NULL," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        // Indexes project_id on the new user_capture before the copy, so the index
                        // is filled as rows are inserted.
                        database!!.execSql(
                            "CREATE INDEX user_capture_project_id_idx ON user_capture(project_id ASC)"
                        )
                        // Copies every column under the same name, except room_id, which goes into
                        // project_id. photo and original_photo keep the meaning set by version 17.
                        database!!.execSql(
                            "INSERT INTO user_capture(_id,created_at,project_id,photo," +
                                    "original_photo,fov," +
                                    "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                    "original_up_x,original_up_y,original_up_z)" +
                                    " SELECT _id,created_at,room_id,photo," +
                                    "original_photo,fov," +
                                    "position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z," +
                                    "original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z" +
                                    " FROM TempUserCapture"
                        )

                        database!!.execSql("DROP TABLE TempUserCapture")
                        // User Masks
                        database!!.execSql("DROP INDEX IF EXISTS room_capture_mask_capture_id_idx")
                        // Masks are renamed and copied in the same way as captures. Their
                        // capture_id values stay valid because user_capture kept the capture ids.
                        database!!.execSql("ALTER TABLE room_capture_mask RENAME TO TempRoomMasks")
                        database!!.execSql(
                            "CREATE TABLE user_capture_mask (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "capture_id INTEGER NOT NULL," +
                                    "mask_file TEXT NOT NULL," +
                                    "mask_vector TEXT NOT NULL," +
                                    " FOREIGN KEY (capture_id) REFERENCES user_capture (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            "INSERT INTO user_capture_mask(_id,capture_id,mask_file,mask_vector) " +
                                    "SELECT _id,capture_id,mask_file,mask_vector FROM TempRoomMasks"
                        )
                        database!!.execSql("DROP TABLE TempRoomMasks")
                        // This index is created after the copy and after TempRoomMasks is dropped,
                        // so it is built over the already filled table.
                        database!!.execSql(
                            "CREATE INDEX user_capture_mask_capture_id_idx ON user_capture_mask(capture_id ASC)"
                        )
                    }
                    // Version 19 adds a nullable project name and two new tables: one links a
                    // project to a configuration, the other links a project to precomputed capture
                    // ids.
                    19 -> {
                        // Add project name
                        database!!.execSql("ALTER TABLE project RENAME TO TempProject")
                        database!!.execSql(
                            "CREATE TABLE project (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "name TEXT,"+
                                    "updated_at DATETIME NOT NULL," +
                                    "environment_type TEXT )"
                        )
                        // Existing projects get a literal empty name and environment_type
                        // 'user_capture', whatever the old environment_type held.
                        database!!.execSql(
                            "INSERT INTO project(_id,name,updated_at,environment_type) " +
                                    "SELECT _id,'',updated_at,'user_capture' FROM TempProject"
                        )
                        database!!.execSql("DROP TABLE TempProject")
                        // Add relationship between room/3D environment and Main Configuration
                        database!!.execSql(
                            "CREATE TABLE environment_room_3D (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "project_id INTEGER NOT NULL," +
                                    "configuration_id INTEGER NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE," +
                                    " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        // Each environment_room_3D row ties a project to one configuration. Both
                        // foreign keys cascade, so the row disappears when either parent is
                        // deleted. This index serves lookups by project.
                        database!!.execSql(
                            "CREATE INDEX environment_room_3D_project_id_idx ON environment_room_3D(project_id ASC)"
                        )
                        // Relationship to precomputed captures
                        database!!.execSql(
                            "CREATE TABLE precomputed_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "project_id INTEGER NOT NULL," +
                                    "precomputed_capture_id INTEGER NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        // precomputed_capture_id is a plain integer with no foreign key. Rows here
                        // are removed automatically only through the project_id cascade.
                        database!!.execSql(
                            "CREATE INDEX precomputed_capture_project_id_idx ON precomputed_capture(project_id ASC)"
                        )
                    }
                    // Version 21 replaces cart with a layout that links items to a project instead
                    // of a room configuration and adds similarity_hashcode. It then rebuilds
                    // project with two new columns, project_photo and is_visible.
                    21 -> {
                        // Add default project photo
                        // Add hide project boolean
                        database!!.execSql("DELETE FROM cart")
                        // cart is emptied and dropped without a copy, so every earlier cart row is
                        // lost. The DELETE runs while cart_room_configuration_cleanup still
                        // exists, so it also deletes any configuration named by a cart row's
                        // room_config. The trigger is then dropped together with the table.
                        database!!.execSql("DROP TABLE cart")
                        // linked_project cascades from project, so deleting a project clears its
                        // cart rows. similarity_hashcode and configuration_id each get an index
                        // below.
                        database!!.execSql(
                            "CREATE TABLE cart (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "similarity_hashcode INTEGER," +
                                    "configuration_id INTEGER," +
                                    "quantity INTEGER," +
                                    "linked_project INTEGER," +
                                    " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE," +
                                    " FOREIGN KEY (linked_project) REFERENCES project (_id) ON DELETE CASCADE )"
                        )
                        database!!.execSql(
                            "CREATE INDEX cart_configuration_id_idx ON cart(configuration_id ASC)"
                        )
                        database!!.execSql(
                            "CREATE INDEX cart_similarity_hashcode_idx ON cart(similarity_hashcode ASC)"
                        )
                        // project is rebuilt again through a temporary name, adding project_photo
                        // and is_visible.
                        database!!.execSql("ALTER TABLE project RENAME TO TempProject")
                        database!!.execSql(
                            "CREATE TABLE project (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "name TEXT,"+
                                    "updated_at DATETIME NOT NULL," +
                                    "environment_type TEXT,"+
                                    "project_photo TEXT,"+
                                    "is_visible BOOLEAN )"
                        )
                        // Existing projects get project_photo null and is_visible 1, so every
                        // migrated project starts visible. The other columns are copied as they
                        // are.
                        database!!.execSql(
                            "INSERT INTO project(_id,name,updated_at,environment_type,project_photo,is_visible) " +
                                    "SELECT _id,name,updated_at,environment_type,null,1 FROM TempProject"
                        )
                        database!!.execSql("DROP TABLE TempProject")
                        // After an environment_room_3D row is deleted, this trigger deletes its
                        // configuration. Example: deleting the row with configuration_id 4 removes
                        // furniture_configuration 4.
                        database!!.execSql(
                            "CREATE TRIGGER IF NOT EXISTS room_environment_cleanup AFTER DELETE ON environment_room_3D " +
                                    "BEGIN DELETE FROM furniture_configuration WHERE _id = old.configuration_id; END;"
                        )
                    }
                    // Version 22 reshapes the accessory table. accessory_relationship_id becomes
                    // accessory_id, and placement columns are added, with parent_id NOT NULL.
                    22 -> {
                        database!!.execSql("ALTER TABLE furniture_configuration_accessory RENAME TO Tempfurniture_configuration_accessory")
                        database!!.execSql("CREATE TABLE furniture_configuration_accessory (" +
                                "_id INTEGER PRIMARY KEY," +
                                "configuration_id INTEGER," +
                                "accessory_id INTEGER," +
                                "parent_id INTEGER NOT NULL," +
                                "location_id INTEGER," +
                                "location_internal_id TEXT," +
                                "level INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // Old rows have no placement data, so the copy writes fixed values for
                        // every one of them: parent_id -2, location_id -1, location_internal_id
                        // old_system and level -1. The old accessory_relationship_id moves into
                        // accessory_id.
                        database!!.execSql("INSERT INTO furniture_configuration_accessory(_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,level)" +
                                " SELECT _id,configuration_id,accessory_relationship_id,-2,-1,\"old_system\",-1 FROM Tempfurniture_configuration_accessory")
                        database!!.execSql("DROP TABLE Tempfurniture_configuration_accessory")
                        // Indexes configuration_id, built after the copy so the rebuilt table is
                        // indexed once.
                        database!!.execSql(
                            "CREATE INDEX furniture_configuration_accessory_configuration_id_idx ON furniture_configuration_accessory(configuration_id ASC)"
                        );
                    }
                    // Version 23 adds local tags and a link table. Each link names the tagged item
                    // by a type text and an id, and names the tag it uses.
                    23 -> {
                        //Local Tags
                        database!!.execSql("CREATE TABLE local_tag (" +
                                "_id INTEGER PRIMARY KEY," +
                                "name TEXT NOT NULL," +
                                "category TEXT NOT NULL" +
                                " )")
                        // Runs the SQL held in LocalTagOrder.orderTwo. It runs after local_tag
                        // exists and before the link table is created.
                        database!!.execSql(LocalTagOrder.orderTwo)
                        // Tag Links
                        database!!.execSql("CREATE TABLE local_tag_link (" +
                                "_id INTEGER PRIMARY KEY," +
                                "taggable_type TEXT NOT NULL," +
                                "taggable_id INTEGER NOT NULL," +
                                "tag_id INTEGER NOT NULL," +
                                " FOREIGN KEY (tag_id) REFERENCES local_tag (_id) ON DELETE CASCADE" +
                                " )")
                        // The two LocalTagLinkOrder statements run once local_tag_link exists and
                        // before its triggers are added.
                        database!!.execSql(LocalTagLinkOrder.orderByTaggableCopy)
                        database!!.execSql(LocalTagLinkOrder.orderByTagCopy)
                        // After a link is deleted, this trigger deletes its tag only when no other
                        // link still uses it. Example: tag 5 with two links survives the first
                        // link's delete and is removed with the second. The NOT EXISTS check runs
                        // after the delete, so the removed link no longer counts.
                        database!!.execSql("CREATE TRIGGER IF NOT EXISTS localtag_link_delete_cleanup AFTER DELETE ON local_tag_link " +
                                "BEGIN DELETE FROM local_tag WHERE _id = old.tag_id " +
                                "AND NOT EXISTS ( SELECT _id FROM local_tag_link " +
                                "WHERE local_tag_link.tag_id = old.tag_id); " +
                                "END;")
                        // When a project is deleted, this trigger removes the links with
                        // taggable_type project and taggable_id equal to the project's _id. Each
                        // removed link then fires localtag_link_delete_cleanup, so tags that are
                        // left unused are deleted too.
                        database!!.execSql("CREATE TRIGGER IF NOT EXISTS project_delete_cleanup AFTER DELETE ON project " +
                                "BEGIN DELETE FROM local_tag_link WHERE taggable_id = old._id " +
                                "AND taggable_type = \"project\"; " +
                                "END;")
                    }
                    // Version 24 creates TempProjectTagLinks and adds relationship_id to both the
                    // accessory and shade tables. Accessory parent_id also loses its NOT NULL
                    // constraint.
                    24 -> {
                        database!!.execSql("CREATE TABLE TempProjectTagLinks (" +
                                "_id INTEGER PRIMARY KEY," +
                                "project_id INTEGER," +
                                "category INTEGER" +
                                " )")
                        // Runs the statement held in
                        // TempProjectTagLinkColumns.projectIdOrderColumn once TempProjectTagLinks
                        // exists.
                        database!!.execSql(TempProjectTagLinkColumns.projectIdOrderColumn)
                        // Add relationship_id to FurnitureAccessory Table
                        database!!.execSql("ALTER TABLE furniture_configuration_accessory RENAME TO furniture_configuration_accessory_temp")
                        database!!.execSql("CREATE TABLE furniture_configuration_accessory (" +
                                "_id INTEGER PRIMARY KEY," +
                                "relationship_id INTEGER," +
                                "configuration_id INTEGER," +
                                "accessory_id INTEGER," +
                                "parent_id INTEGER," +
                                "location_id INTEGER," +
                                "location_internal_id TEXT," +
                                "level INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // Every existing accessory row gets relationship_id 0. The other columns,
                        // including the constants written in version 22, are copied unchanged.
                        database!!.execSql("INSERT INTO furniture_configuration_accessory(_id,relationship_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,level)" +
                                " SELECT _id,0,configuration_id,accessory_id,parent_id,location_id,location_internal_id,level FROM furniture_configuration_accessory_temp")
                        database!!.execSql("DROP TABLE furniture_configuration_accessory_temp")
                        // Runs FurnitureAccessoryOrder.orderTwo against the rebuilt table. The
                        // later accessory rebuilds run orderThree and orderFour at the same point,
                        // one per rebuild.
                        database!!.execSql(FurnitureAccessoryOrder.orderTwo)
                        // Add relationship_id to FurnitureShade Table
                        database!!.execSql("ALTER TABLE furniture_configuration_shade RENAME TO furniture_configuration_shade_temp")
                        database!!.execSql("CREATE TABLE furniture_configuration_shade (" +
                                "_id INTEGER PRIMARY KEY," +
                                "relationship_id INTEGER," +
                                "configuration_id INTEGER," +
                                "shade_id INTEGER," +
                                "zone_id INTEGER," +
                                "material_ids TEXT," +
                                "parent_id INTEGER," +
                                "opaque INTEGER," +
                                "rotated INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // Shades also get relationship_id 0, and material_ids is filled with an
                        // empty text literal for every old row. zone_id, parent_id, opaque and
                        // rotated carry over.
                        database!!.execSql("INSERT INTO furniture_configuration_shade(_id,relationship_id,configuration_id,shade_id,zone_id,material_ids,parent_id,opaque,rotated)" +
                                " SELECT _id,0,configuration_id,shade_id,zone_id,\"\",parent_id,opaque,rotated FROM furniture_configuration_shade_temp")
                        database!!.execSql("DROP TABLE furniture_configuration_shade_temp")
                        // FurnitureShadeOrder.orderTwo runs after the copy and drop, as orderThree
                        // does in version 39.
                        database!!.execSql(FurnitureShadeOrder.orderTwo)
                    }
                    // Version 25 adds a nullable variant_id to furniture_configuration through the
                    // usual rename, create, copy and drop steps.
                    25 -> {
                        //add furnitureVariant col
                        database!!.execSql(
                            "ALTER TABLE furniture_configuration RENAME TO furniture_configuration_temp"
                        )

                        database!!.execSql(
                            "CREATE TABLE furniture_configuration (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "furniture_id INTEGER," +
                                    "created_at DATETIME NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL," +
                                    "theme_id INTEGER," +
                                    "variant_id INTEGER )"
                        )
                        // variant_id is null for every old configuration. _id is copied, so rows
                        // in the accessory, shade, cart and link tables that reference
                        // configuration ids still match.
                        database!!.execSql(
                            "INSERT INTO furniture_configuration(_id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,variant_id) SELECT _id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,null FROM furniture_configuration_temp"
                        )
                        database!!.execSql("DROP TABLE furniture_configuration_temp")
                        // FurnitureConfigurationOrder.orderTwo runs on the new table. Versions 26,
                        // 28 and 38 run orderThree, orderFour and orderFive at the same point of
                        // their rebuilds.
                        database!!.execSql(FurnitureConfigurationOrder.orderTwo)
                    }
                    // Version 26 adds four nullable integer parameters to furniture_configuration.
                    26 -> {
                        //add param col
                        database!!.execSql(
                            "ALTER TABLE furniture_configuration RENAME TO furniture_configuration_temp"
                        )
                        database!!.execSql(
                            "CREATE TABLE furniture_configuration (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "furniture_id INTEGER," +
                                    "created_at DATETIME NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL," +
                                    "theme_id INTEGER," +
                                    "variant_id INTEGER," +
                                    "param_count INTEGER," +
                                    "param_depth INTEGER," +
                                    "param_height INTEGER," +
                                    "param_width INTEGER )"
                        )
                        // The four param_* columns start as null for every row, and variant_id
                        // from version 25 is carried over.
                        database!!.execSql(
                            "INSERT INTO furniture_configuration(_id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,variant_id,param_count,param_depth,param_height,param_width)" +
                                    " SELECT _id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,variant_id,null,null,null,null FROM furniture_configuration_temp"
                        )
                        database!!.execSql("DROP TABLE furniture_configuration_temp")
                        database!!.execSql(FurnitureConfigurationOrder.orderThree)
                    }
                    // Version 27 adds a nullable location_internal_id_suffix to accessories.
                    27 -> {
                        // add location id suffix col
                        database!!.execSql("ALTER TABLE furniture_configuration_accessory RENAME TO furniture_configuration_accessory_temp")
                        database!!.execSql("CREATE TABLE furniture_configuration_accessory (" +
                                "_id INTEGER PRIMARY KEY," +
                                "relationship_id INTEGER," +
                                "configuration_id INTEGER," +
                                "accessory_id INTEGER," +
                                "parent_id INTEGER," +
                                "location_id INTEGER," +
                                "location_internal_id TEXT," +
                                "location_internal_id_suffix TEXT," +
                                "level INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // relationship_id from version 24 is copied, and the new suffix is null
                        // for every row.
                        database!!.execSql("INSERT INTO furniture_configuration_accessory(_id,relationship_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,location_internal_id_suffix,level)" +
                                " SELECT _id,relationship_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,null,level FROM furniture_configuration_accessory_temp")
                        database!!.execSql("DROP TABLE furniture_configuration_accessory_temp")
                        database!!.execSql(FurnitureAccessoryOrder.orderThree)
                    }
                    // Version 28 inserts assembly_theme_id after theme_id.
                    28 -> {
                        //add assemblyThemeId
                        database!!.execSql(
                            "ALTER TABLE furniture_configuration RENAME TO furniture_configuration_temp"
                        )

                        database!!.execSql(
                            "CREATE TABLE furniture_configuration (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "furniture_id INTEGER," +
                                    "created_at DATETIME NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL," +
                                    "theme_id INTEGER," +
                                    "assembly_theme_id INTEGER," +
                                    "variant_id INTEGER," +
                                    "param_count INTEGER," +
                                    "param_depth INTEGER," +
                                    "param_height INTEGER," +
                                    "param_width INTEGER )"
                        )
                        // The column lists match by position, so null lands in assembly_theme_id
                        // while variant_id and the param_* columns keep their values. Adding a
                        // column means updating both lists in the same order.
                        database!!.execSql(
                            "INSERT INTO furniture_configuration(_id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,assembly_theme_id,variant_id,param_count,param_depth,param_height,param_width)" +
                                    " SELECT _id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,null,variant_id,param_count,param_depth,param_height,param_width FROM furniture_configuration_temp"
                        )
                        database!!.execSql("DROP TABLE furniture_configuration_temp")
                        database!!.execSql(FurnitureConfigurationOrder.orderFour)
                    }
                    // Version 29 adds whitepage_capture, shaped like user_capture at that point,
                    // plus a mask table. No rows are copied, so both tables start empty.
                    29 -> {
                        // Whitepage Captures
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "photo TEXT," +
                                    "original_photo TEXT NOT NULL," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureOrder.orderTwo
                        )
                        // whitepage_capture_mask starts empty and is rebuilt in version 30.
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture_mask (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "capture_id INTEGER NOT NULL," +
                                    "mask_file TEXT NOT NULL," +
                                    "mask_vector TEXT NOT NULL," +
                                    " FOREIGN KEY (capture_id) REFERENCES user_capture (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureMaskOrder.orderTwo
                        )
                    }
                    // Version 30 rebuilds user_capture, whitepage_capture and
                    // whitepage_capture_mask. original_photo moves before photo, and nullable
                    // focal_length and sensor_size are added. whitepage_capture also gains a NOT
                    // NULL detected_page.
                    30 -> {
                        //add focal_length and sensor_size to user_capture and whitepage_capture
                        //add detected_page to whitepage_capture
                        database!!.execSql("ALTER TABLE user_capture RENAME TO TempUserCapture")
                        // Drops the index that stayed with user_capture through the rename, before
                        // the new table is created.
                        database!!.execSql("DROP INDEX IF EXISTS user_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE user_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "focal_length REAL," +
                                    "sensor_size REAL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        // Runs UserCaptureOrder.orderTwo on the still empty table, before the
                        // copy. Versions 31, 32 and 34 run orderThree, orderFour and orderFive at
                        // the same point.
                        database!!.execSql(
                            UserCaptureOrder.orderTwo
                        )
                        // focal_length and sensor_size start as null. The other columns are copied
                        // by name, so moving original_photo before photo does not swap their
                        // values.
                        database!!.execSql(
                            "INSERT INTO user_capture(_id,created_at,project_id,original_photo,photo,fov,focal_length,sensor_size,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z)" +
                                    " SELECT _id,created_at,project_id,original_photo,photo,fov,null,null,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z" +
                                    " FROM TempUserCapture"
                        )
                        database!!.execSql("DROP TABLE TempUserCapture")

                        // whitepage_capture goes through the same steps under its own temporary
                        // name.
                        database!!.execSql("ALTER TABLE whitepage_capture RENAME TO TempWhitePageCapture")
                        database!!.execSql("DROP INDEX IF EXISTS whitepage_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "focal_length REAL," +
                                    "sensor_size REAL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    "detected_page TEXT NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureOrder.orderThree
                        )

                        // detected_page is NOT NULL, so existing whitepage rows get an empty text
                        // literal. focal_length and sensor_size start as null.
                        database!!.execSql(
                            "INSERT INTO whitepage_capture(_id,created_at,project_id,original_photo,photo,fov,focal_length,sensor_size,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                    "original_up_x,original_up_y,original_up_z,detected_page" +
                                    ") SELECT _id,created_at,project_id,original_photo,photo,fov,null,null,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,\"\"" +
                                    " FROM TempWhitePageCapture"
                        )
                        database!!.execSql("DROP TABLE TempWhitePageCapture")

                        // The mask table is rebuilt with capture_id referencing whitepage_capture
                        // and cascading from it.
                        database!!.execSql("ALTER TABLE whitepage_capture_mask RENAME TO TempWhitePageCaptureMask")
                        database!!.execSql("DROP INDEX IF EXISTS whitepage_capture_mask_capture_id_idx")
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture_mask (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "capture_id INTEGER NOT NULL," +
                                    "mask_file TEXT NOT NULL," +
                                    "mask_vector TEXT NOT NULL," +
                                    " FOREIGN KEY (capture_id) REFERENCES whitepage_capture (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        // WhitepageCaptureMaskOrder.orderThree runs on the empty table, before the
                        // rows are copied back.
                        database!!.execSql(
                            WhitepageCaptureMaskOrder.orderThree
                        )

                        database!!.execSql(
                            "INSERT INTO whitepage_capture_mask(_id,capture_id,mask_file,mask_vector) " +
                                    "SELECT _id,capture_id,mask_file,mask_vector FROM TempWhitePageCaptureMask"
                        )
                        database!!.execSql("DROP TABLE TempWhitePageCaptureMask")
                    }
                    // Version 31 splits each lens value into x and y columns on both capture
                    // tables. It also adds six nullable gravity and gyroscope columns to
                    // whitepage_capture.
                    31 -> {
                        //add gyroscope and gravity sensors to whitepage_capture table
                        //change focal length and sensor size to x and y coordinates for user and whitepage capture
                        database!!.execSql("ALTER TABLE user_capture RENAME TO TempUserCapture")
                        database!!.execSql("DROP INDEX IF EXISTS user_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE user_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "focal_length_x REAL," +
                                    "focal_length_y REAL," +
                                    "sensor_size_x REAL," +
                                    "sensor_size_y REAL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            UserCaptureOrder.orderThree
                        )
                        // Each old value fills both new axes: focal_length goes into
                        // focal_length_x and focal_length_y, and sensor_size goes into
                        // sensor_size_x and sensor_size_y. Example: focal_length 4.2 becomes 4.2
                        // on both axes, and a null stays null on both.
                        database!!.execSql(
                            "INSERT INTO user_capture(_id,created_at,project_id,original_photo,photo,fov,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z)" +
                                    " SELECT _id,created_at,project_id,original_photo,photo,fov,focal_length,focal_length,sensor_size,sensor_size,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z" +
                                    " FROM TempUserCapture"
                        )
                        database!!.execSql("DROP TABLE TempUserCapture")

                        database!!.execSql("ALTER TABLE whitepage_capture RENAME TO TempWhitePageCapture")
                        database!!.execSql("DROP INDEX IF EXISTS whitepage_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "focal_length_x REAL," +
                                    "focal_length_y REAL," +
                                    "sensor_size_x REAL," +
                                    "sensor_size_y REAL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    "detected_page TEXT NOT NULL," +
                                    "gravity_x REAL," +
                                    "gravity_y REAL," +
                                    "gravity_z REAL," +
                                    "gyroscope_x REAL," +
                                    "gyroscope_y REAL," +
                                    "gyroscope_z REAL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureOrder.orderFour
                        )

                        // Whitepage rows get the same x/y duplication, and the six gravity and
                        // gyroscope columns are written as null.
                        database!!.execSql(
                            "INSERT INTO whitepage_capture(_id,created_at,project_id,original_photo,photo,fov,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                    "original_up_x,original_up_y,original_up_z,detected_page,gravity_x,gravity_y,gravity_z,gyroscope_x,gyroscope_y,gyroscope_z" +
                                    ") SELECT _id,created_at,project_id,original_photo,photo,fov,focal_length,focal_length,sensor_size,sensor_size,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,\"\",null,null,null,null,null,null" +
                                    " FROM TempWhitePageCapture"
                        )
                        database!!.execSql("DROP TABLE TempWhitePageCapture")
                    }
                    // Version 32 removes the focal and sensor columns from user_capture. It adds
                    // two NOT NULL resolution columns to whitepage_capture, which keeps its focal,
                    // sensor, gravity and gyroscope columns.
                    32 -> {
                        database!!.execSql("ALTER TABLE user_capture RENAME TO TempUserCapture")
                        database!!.execSql("DROP INDEX IF EXISTS user_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE user_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            UserCaptureOrder.orderFour
                        )
                        // The copy lists only the columns that remain, so the focal_length_x/y and
                        // sensor_size_x/y values of user captures are gone once TempUserCapture is
                        // dropped.
                        database!!.execSql(
                            "INSERT INTO user_capture(_id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z)" +
                                    " SELECT _id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z" +
                                    " FROM TempUserCapture"
                        )
                        database!!.execSql("DROP TABLE TempUserCapture")

                        database!!.execSql("ALTER TABLE whitepage_capture RENAME TO TempWhitePageCapture")
                        database!!.execSql("DROP INDEX IF EXISTS whitepage_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    "detected_page TEXT NOT NULL," +
                                    "cam_max_resolution_x INTEGER NOT NULL," +
                                    "cam_max_resolution_y INTEGER NOT NULL," +
                                    "focal_length_x REAL," +
                                    "focal_length_y REAL," +
                                    "sensor_size_x REAL," +
                                    "sensor_size_y REAL," +
                                    "gravity_x REAL," +
                                    "gravity_y REAL," +
                                    "gravity_z REAL," +
                                    "gyroscope_x REAL," +
                                    "gyroscope_y REAL," +
                                    "gyroscope_z REAL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureOrder.orderFive
                        )
                        // cam_max_resolution_x and cam_max_resolution_y are NOT NULL, so old rows
                        // get 0 for both. detected_page and every other whitepage column are
                        // copied by name.
                        database!!.execSql(
                            "INSERT INTO whitepage_capture(_id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                    "original_up_x,original_up_y,original_up_z,detected_page,cam_max_resolution_x,cam_max_resolution_y,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,gravity_x,gravity_y,gravity_z,gyroscope_x,gyroscope_y,gyroscope_z" +
                                    ") SELECT _id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,detected_page,0,0,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,gravity_x,gravity_y,gravity_z,gyroscope_x,gyroscope_y,gyroscope_z" +
                                    " FROM TempWhitePageCapture"
                        )
                        database!!.execSql("DROP TABLE TempWhitePageCapture")
                    }
                    // Version 33 adds seven NOT NULL placement columns to accessories.
                    33 ->{
                        database!!.execSql("ALTER TABLE furniture_configuration_accessory RENAME TO furniture_configuration_accessory_temp")
                        database!!.execSql("CREATE TABLE furniture_configuration_accessory (" +
                                "_id INTEGER PRIMARY KEY," +
                                "relationship_id INTEGER," +
                                "configuration_id INTEGER," +
                                "accessory_id INTEGER," +
                                "parent_id INTEGER," +
                                "location_id INTEGER," +
                                "location_internal_id TEXT," +
                                "location_internal_id_suffix TEXT," +
                                "level INTEGER," +
                                "position_x REAL NOT NULL," +
                                "position_y REAL NOT NULL," +
                                "position_z REAL NOT NULL," +
                                "rotation_x REAL NOT NULL," +
                                "rotation_y REAL NOT NULL," +
                                "rotation_z REAL NOT NULL," +
                                "rotation_w REAL NOT NULL," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // Old accessories get position 0, 0, 0, rotation x, y and z set to 0, and
                        // rotation_w set to 1. All earlier columns are copied across.
                        database!!.execSql("INSERT INTO furniture_configuration_accessory(_id,relationship_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,location_internal_id_suffix,level,position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w)" +
                                " SELECT _id,relationship_id,configuration_id,accessory_id,parent_id,location_id,location_internal_id,location_internal_id_suffix,level,0,0,0,0,0,0,1 FROM furniture_configuration_accessory_temp")
                        database!!.execSql("DROP TABLE furniture_configuration_accessory_temp")
                        // FurnitureAccessoryOrder.orderFour follows orderTwo from version 24 and
                        // orderThree from version 27.
                        database!!.execSql(FurnitureAccessoryOrder.orderFour)
                    }
                    // Version 34 adds a nullable lines text column to both capture tables.
                    34 ->{
                        //add lines to UserCapture
                        database!!.execSql("ALTER TABLE user_capture RENAME TO TempUserCapture")
                        database!!.execSql("DROP INDEX IF EXISTS user_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE user_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    "lines TEXT," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            UserCaptureOrder.orderFive
                        )
                        // lines is null for every existing user capture. The remaining columns are
                        // copied by name.
                        database!!.execSql(
                            "INSERT INTO user_capture(_id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,lines)" +
                                    " SELECT _id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,null" +
                                    " FROM TempUserCapture"
                        )

                        database!!.execSql("DROP TABLE TempUserCapture")
                        // add lines to WhitePageCapture
                        database!!.execSql("ALTER TABLE whitepage_capture RENAME TO TempWhitePageCapture")
                        database!!.execSql("DROP INDEX IF EXISTS whitepage_capture_project_id_idx")
                        database!!.execSql(
                            "CREATE TABLE whitepage_capture (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "created_at DATETIME NOT NULL," +
                                    "project_id INTEGER NOT NULL," +
                                    "original_photo TEXT NOT NULL," +
                                    "photo TEXT," +
                                    "fov REAL NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "direction_x REAL NOT NULL,direction_y REAL NOT NULL,direction_z REAL NOT NULL," +
                                    "up_x REAL NOT NULL,up_y REAL NOT NULL,up_z REAL NOT NULL," +
                                    "original_position_x REAL NOT NULL,original_position_y REAL NOT NULL,original_position_z REAL NOT NULL," +
                                    "original_direction_x REAL NOT NULL,original_direction_y REAL NOT NULL,original_direction_z REAL NOT NULL," +
                                    "original_up_x REAL NOT NULL,original_up_y REAL NOT NULL,original_up_z REAL NOT NULL," +
                                    "lines TEXT," +
                                    "detected_page TEXT NOT NULL," +
                                    "cam_max_resolution_x INTEGER NOT NULL," +
                                    "cam_max_resolution_y INTEGER NOT NULL," +
                                    "focal_length_x REAL," +
                                    "focal_length_y REAL," +
                                    "sensor_size_x REAL," +
                                    "sensor_size_y REAL," +
                                    "gravity_x REAL," +
                                    "gravity_y REAL," +
                                    "gravity_z REAL," +
                                    "gyroscope_x REAL," +
                                    "gyroscope_y REAL," +
                                    "gyroscope_z REAL," +
                                    " FOREIGN KEY (project_id) REFERENCES project (_id) ON DELETE CASCADE" +
                                    " )"
                        )
                        database!!.execSql(
                            WhitepageCaptureOrder.orderSix
                        )
                        // Whitepage rows also get lines null. All other columns, including
                        // detected_page, the resolution and the sensor data, are copied.
                        database!!.execSql(
                            "INSERT INTO whitepage_capture(_id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z," +
                                    "original_up_x,original_up_y,original_up_z,lines,detected_page,cam_max_resolution_x,cam_max_resolution_y,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,gravity_x,gravity_y,gravity_z,gyroscope_x,gyroscope_y,gyroscope_z" +
                                    ") SELECT _id,created_at,project_id,original_photo,photo,fov,position_x,position_y,position_z,direction_x,direction_y,direction_z,up_x,up_y,up_z," +
                                    "original_position_x,original_position_y,original_position_z,original_direction_x,original_direction_y,original_direction_z,original_up_x,original_up_y,original_up_z,null,detected_page,cam_max_resolution_x,cam_max_resolution_y,focal_length_x,focal_length_y,sensor_size_x,sensor_size_y,gravity_x,gravity_y,gravity_z,gyroscope_x,gyroscope_y,gyroscope_z" +
                                    " FROM TempWhitePageCapture"
                        )
                        database!!.execSql("DROP TABLE TempWhitePageCapture")
                    }
                    // Version 35 adds param_type and param_door_width to furniture_configuration.
                    35 ->{
                        // add param_type and param_door_width col
                        database!!.execSql(
                            "ALTER TABLE furniture_configuration RENAME TO furniture_configuration_temp"
                        )
                        database!!.execSql(
                            "CREATE TABLE furniture_configuration (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "furniture_id INTEGER," +
                                    "created_at DATETIME NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL," +
                                    "theme_id INTEGER," +
                                    "assembly_theme_id INTEGER," +
                                    "variant_id INTEGER," +
                                    "param_type TEXT," +
                                    "param_count INTEGER," +
                                    "param_door_width INTEGER," +
                                    "param_depth INTEGER," +
                                    "param_height INTEGER," +
                                    "param_width INTEGER )"
                        )
                        // Both new columns are copied in as null. The UPDATE below then fills
                        // param_type for some of the rows.
                        database!!.execSql(
                            "INSERT INTO furniture_configuration(_id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,assembly_theme_id,variant_id,param_type,param_count,param_door_width,param_depth,param_height,param_width)" +
                                    " SELECT _id,furniture_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,assembly_theme_id,variant_id,null,param_count,null,param_depth,param_height,param_width FROM furniture_configuration_temp"
                        )
                        // For old items that do not have param type set it as classic
                        database!!.execSql(
                            "UPDATE furniture_configuration SET param_type = 'optimum_classic' WHERE furniture_configuration.param_width IS NOT NULL"
                        )
                        // The temp table is dropped after the UPDATE, which touches only the new
                        // table. Example of the UPDATE: a configuration with param_width 60 gets
                        // param_type 'optimum_classic', while one with a null param_width keeps
                        // param_type null.
                        database!!.execSql("DROP TABLE furniture_configuration_temp")
                    }
                    // Version 36 adds is_hidden_main_project to project.
                    36 ->{
                        //add bool col to project
                        database!!.execSql(
                            "ALTER TABLE project RENAME TO project_temp"
                        )
                        database!!.execSql(
                            "CREATE TABLE project (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "name TEXT,"+
                                    "updated_at DATETIME NOT NULL," +
                                    "environment_type TEXT,"+
                                    "project_photo TEXT,"+
                                    "is_visible BOOLEAN,"+
                                    "is_hidden_main_project BOOLEAN )"
                        )
                        // Every existing project gets is_hidden_main_project 0. is_visible and
                        // project_photo from version 21 carry over.
                        database!!.execSql(
                            "INSERT INTO project(_id,name,updated_at,environment_type,project_photo,is_visible,is_hidden_main_project) " +
                                    "SELECT _id,name,updated_at,environment_type,project_photo,is_visible,0 FROM project_temp"
                        )
                        database!!.execSql("DROP TABLE project_temp")
                    }
                    // Version 38 adds predefined_project_origin_id after furniture_id.
                    38 ->{
                        //add col predefined_project_origin_id to config
                        database!!.execSql(
                            "ALTER TABLE furniture_configuration RENAME TO furniture_configuration_temp"
                        )
                        database!!.execSql(
                            "CREATE TABLE furniture_configuration (" +
                                    "_id INTEGER PRIMARY KEY," +
                                    "furniture_id INTEGER," +
                                    "predefined_project_origin_id INTEGER,"+
                                    "created_at DATETIME NOT NULL," +
                                    "position_x REAL NOT NULL,position_y REAL NOT NULL,position_z REAL NOT NULL," +
                                    "rotation_x REAL NOT NULL,rotation_y REAL NOT NULL,rotation_z REAL NOT NULL,rotation_w REAL NOT NULL," +
                                    "theme_id INTEGER," +
                                    "assembly_theme_id INTEGER," +
                                    "variant_id INTEGER," +
                                    "param_type TEXT," +
                                    "param_count INTEGER," +
                                    "param_door_width INTEGER," +
                                    "param_depth INTEGER," +
                                    "param_height INTEGER," +
                                    "param_width INTEGER )"
                        )
                        // The new column is null for every old configuration. param_type and
                        // param_door_width from version 35 are kept.
                        database!!.execSql(
                            "INSERT INTO furniture_configuration(_id,furniture_id,predefined_project_origin_id,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,assembly_theme_id,variant_id,param_type,param_count,param_door_width,param_depth,param_height,param_width)" +
                                    " SELECT _id,furniture_id,null,created_at," +
                                    "position_x,position_y,position_z,rotation_x,rotation_y,rotation_z,rotation_w," +
                                    "theme_id,assembly_theme_id,variant_id,param_type,param_count,param_door_width,param_depth,param_height,param_width FROM furniture_configuration_temp"
                        )
                        database!!.execSql("DROP TABLE furniture_configuration_temp")
                        database!!.execSql(FurnitureConfigurationOrder.orderFive)

                    }
                    // Version 39 adds rotation_offset to shades.
                    39 ->{
                        // add rotation_offset col to shade
                        database!!.execSql("ALTER TABLE furniture_configuration_shade RENAME TO furniture_configuration_shade_temp")
                        database!!.execSql("CREATE TABLE furniture_configuration_shade (" +
                                "_id INTEGER PRIMARY KEY," +
                                "relationship_id INTEGER," +
                                "configuration_id INTEGER," +
                                "shade_id INTEGER," +
                                "zone_id INTEGER," +
                                "material_ids TEXT," +
                                "parent_id INTEGER," +
                                "opaque INTEGER," +
                                "rotated INTEGER," +
                                "rotation_offset INTEGER," +
                                " FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE" +
                                " )"
                        );
                        // rotation_offset starts as null. relationship_id and material_ids from
                        // version 24 are copied.
                        database!!.execSql("INSERT INTO furniture_configuration_shade(_id,relationship_id,configuration_id,shade_id,zone_id,material_ids,parent_id,opaque,rotated,rotation_offset)" +
                                " SELECT _id,relationship_id,configuration_id,shade_id,zone_id,material_ids,parent_id,opaque,rotated,null FROM furniture_configuration_shade_temp")
                        database!!.execSql("DROP TABLE furniture_configuration_shade_temp")
                        database!!.execSql(FurnitureShadeOrder.orderThree)
                    }
                    40 ->{
                        // Versions 40 to 42 run SQL held in QueryLazies and TableLazies, read
                        // through .value, so the statements themselves are defined in those
                        // objects.
                        database!!.execSql(QueryLazies.secondQueryLazy.value)
                    }
                    41 ->{
                        // Version 41 runs a single statement from TableLazies.
                        database!!.execSql(TableLazies.firstLazy.value)
                    }
                    42 ->{
                        // Version 42 runs four TableLazies statements in the order listed.
                        database!!.execSql(TableLazies.secondLazy.value)
                        database!!.execSql(TableLazies.thirdLazy.value)
                        database!!.execSql(TableLazies.fourthLazy.value)
                        database!!.execSql(TableLazies.fifthLazy.value)
                    }
                }
            }
            // Returns false after the in-place path, whether or not any branch ran.
            return false
        }

        // Versions older than 13 are not migrated: all stored data is reset.
        TableKind.values().forEach {
            // Each storage is created by getStorage if it does not exist yet, and then has
            // dropTable called on it. No rows are copied on this path.
            getStorage(it).dropTable()
        }
        // Returns true to show that the drop path was taken.
        return true
    }

    /**
     *  Initialize new repositories, repositories are stored on a map
     *  so they are not initialized every time while doing any queries.
     */
    fun getStorage(storageType: TableKind): TableMigration {
        // getOrPut calls the creator only when the kind has no entry yet, so every later call
        // returns the same object. The creator receives this database instance.
        return storages.getOrPut(storageType) {
            // The creator's result is cast to TableMigration. A creator that returns another type
            // throws ClassCastException here, and nothing is stored for that kind.
            storageType.creator(this) as TableMigration
        }
    }

    /**
     * Returns the ENVIRONMENTS object cast to CaptureDataSource, exposed through the
     * CaptureRepository interface.
     */
    override fun getTools(): CaptureRepository {
        return getStorage(TableKind.ENVIRONMENTS) as CaptureDataSource
    }

    /**
     * Returns the ANALYTICS object cast to AnalyticsTable, created on first request like the
     * others.
     */
    override fun getModels(): AnalyticsTable {
        return getStorage(TableKind.ANALYTICS) as AnalyticsTable
    }

    /**
     * Returns the PREFERENCES object cast to PreferencesTable. A mismatched creator type throws
     * ClassCastException here.
     */
    override fun getViewport(): PreferencesTable {
        return getStorage(TableKind.PREFERENCES) as PreferencesTable
    }
}
