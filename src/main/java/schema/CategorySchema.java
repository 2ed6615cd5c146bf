/*
 * Three single-column ascending index statements on categories, built once when the class loads;
 * each serves lookups on that column alone.
 */
package schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Indexes of the categories table: by parent, by catalog and by reference.
 */
public abstract class CategorySchema {
    public static final String FIRST_STATEMENT = CollectionUtils.createIndex("categories", SortOrder.ASC, "parent_id");
    public static final String SECOND_STATEMENT = CollectionUtils.createIndex("categories", SortOrder.ASC, "catalog_id");
    public static final String THIRD_STATEMENT = CollectionUtils.createIndex("categories", SortOrder.ASC, "reference");
}
