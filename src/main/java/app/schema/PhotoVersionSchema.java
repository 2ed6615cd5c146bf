/*
 * Holds the SQL that creates the photo_versions table and an ascending index over fileable_type
 * and fileable_id, built by CollectionUtils.createIndex once when the class initializes.
 */
package app.schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

public abstract class PhotoVersionSchema {
    public static final String CREATE_TABLE;
    public static final String CREATE_INDEX;

    static {
        String index = CollectionUtils.createIndex("photo_versions", SortOrder.ASC, "fileable_type", "fileable_id");
        CREATE_TABLE = "CREATE TABLE photo_versions (_id INTEGER PRIMARY KEY,catalog_id INTEGER,fileable_type TEXT,fileable_id INTEGER,lang_id INTEGER,orientation TEXT)";
        CREATE_INDEX = index;
    }
}
