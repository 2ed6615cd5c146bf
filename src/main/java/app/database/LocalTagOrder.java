/*
 * Two strings from CollectionUtils.createIndex for local_tag, ascending, on category then name.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class LocalTagOrder {
    public static final String orderOne = CollectionUtils.createIndex("local_tag", SortOrder.ASC, "category", "name");
    public static final String orderTwo = CollectionUtils.createIndex("local_tag", SortOrder.ASC, "category", "name");
}
