/*
 * A two-column index, type then id, which serves lookups by type alone or by type and id, but not
 * by id alone.
 */
package sql;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the dynamic field links, by the item they belong to.
 */
public abstract class SchemaStatements {
    public static final String DYNAMIC_FIELD_LINK_SETUP = CollectionUtils.createIndex("dynamic_field_link", SortOrder.ASC, "fieldable_type", "fieldable_id");
}
