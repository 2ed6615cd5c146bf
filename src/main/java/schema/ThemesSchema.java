/*
 * One ascending index statement on the cc column, made once at class load.
 */
package schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the config choices of the themes, by config choice.
 */
public abstract class ThemesSchema {
    public static final String EXTRA_STATEMENT = CollectionUtils.createIndex("themes_cc_s", SortOrder.ASC, "cc");
}
