/*
 * Schema strings for the accessory_location table: the CREATE TABLE statement, and an ascending
 * index over object_type then object_id built by CollectionUtils.createIndexSql.
 */
package app.db.schema;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class AccessoryLocationTable {
    /**
     * object_id, object_type and target_id are NOT NULL; the remaining columns may hold null.
     */
    public static final String createTableSql = "CREATE TABLE accessory_location (_id INTEGER PRIMARY KEY,object_id INTEGER NOT NULL,object_type TEXT NOT NULL,target_id INTEGER NOT NULL,name TEXT,guidance TEXT,config_target TEXT,rotation_increment INTEGER,v_in_r BOOLEAN,l_u_p_c BOOLEAN,pos INTEGER )";
    public static final String indexSql = CollectionUtils.createIndexSql("accessory_location", SortOrder.ASC, "object_type", "object_id");
}
