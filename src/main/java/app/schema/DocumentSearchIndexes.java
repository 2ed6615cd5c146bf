/*
 * Adds two more ascending indexes on documents, built once at class load. INDEX_1 puts file_type
 * first, so it serves filters that begin with file_type.
 */
package app.schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * The indexes that the searches of documents to download use.
 */
public abstract class DocumentSearchIndexes {
    public static final String INDEX_1 = CollectionUtils.createIndex("documents", SortOrder.ASC, "file_type", "downloaded", "ignored");
    public static final String INDEX_2 = CollectionUtils.createIndex("documents", SortOrder.ASC, "internal_type");
}
