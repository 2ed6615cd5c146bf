/*
 * Builds the SQL for an ascending index on assembly_locations.internal_id through CollectionUtils,
 * once, when the class loads.
 */
package app.schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the assembly locations, by internal id.
 */
public abstract class AssemblyLocationIndexes {
    public static final String INDEX = CollectionUtils.createIndex("assembly_locations", SortOrder.ASC, "internal_id");
}
