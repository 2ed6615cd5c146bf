/*
 * One ascending index statement on option_item_id, built once when the class first loads.
 */
package schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the options table, by option item.
 */
public abstract class OptionsSchema {
    public static final String EXTRA_STATEMENT = CollectionUtils.createIndex("options", SortOrder.ASC, "option_item_id");
}
