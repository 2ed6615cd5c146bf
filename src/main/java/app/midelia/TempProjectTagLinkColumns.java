/*
 * Holds ascending order-by clauses on project_id for the TempProjectTagLinks table; both constants
 * are built by the same call at class load.
 */
package app.midelia;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

public abstract class TempProjectTagLinkColumns {
    public static final String projectIdColumn = CollectionUtils.orderBy("TempProjectTagLinks", SortOrder.ASC, "project_id");
    public static final String projectIdOrderColumn = CollectionUtils.orderBy("TempProjectTagLinks", SortOrder.ASC, "project_id");
}
