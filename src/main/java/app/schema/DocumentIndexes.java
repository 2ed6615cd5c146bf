/*
 * Holds the SQL that creates the documents table and four ascending indexes on it, all built once
 * when the class loads. INDEX_1 must run before the others, since each index names the table it
 * creates.
 */
package app.schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * The documents table and its indexes, in the order DocumentsTable creates them. The columns are
 * those that DocumentMapper writes and DocumentsTable.COLUMNS reads.
 */
public abstract class DocumentIndexes {
    /**
     * The column names and order must match what the mapper writes and the table reads; any change
     * here has to be made in both places.
     */
    public static final String INDEX_1 = "CREATE TABLE documents (_id INTEGER PRIMARY KEY,internal_id INTEGER,"
        + "url TEXT,size INTEGER,position INTEGER,last_modification INTEGER,fileable_id INTEGER,fileable_type TEXT,"
        + "file_type TEXT,directory TEXT,downloaded BOOLEAN,ignored BOOLEAN,internal_type TEXT )";
    /**
     * A composite index led by fileable_type, so lookups by type alone or by type and id together
     * can use it.
     */
    public static final String INDEX_2 = CollectionUtils.createIndex("documents", SortOrder.ASC, "fileable_type", "fileable_id");
    public static final String INDEX_3 = CollectionUtils.createIndex("documents", SortOrder.ASC, "file_type");
    public static final String INDEX_4 = CollectionUtils.createIndex("documents", SortOrder.ASC, "internal_id");
    public static final String INDEX_5 = CollectionUtils.createIndex("documents", SortOrder.ASC, "downloaded");
}
