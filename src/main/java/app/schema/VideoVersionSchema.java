/*
 * Holds the SQL for the video_versions table, whose columns match photo_versions, and an ascending
 * index over fileable_type then fileable_id, fixed when the class initializes.
 */
package app.schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

public abstract class VideoVersionSchema {
    public static final String CREATE_TABLE;
    public static final String CREATE_INDEX;

    static {
        String index = CollectionUtils.createIndex("video_versions", SortOrder.ASC, "fileable_type", "fileable_id");
        CREATE_TABLE = "CREATE TABLE video_versions (_id INTEGER PRIMARY KEY,catalog_id INTEGER,fileable_type TEXT,fileable_id INTEGER,lang_id INTEGER,orientation TEXT)";
        CREATE_INDEX = index;
    }
}
