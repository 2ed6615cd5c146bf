/*
 * Five strings from CollectionUtils.createIndex for user_capture, ascending, on project_id, all
 * computed at class load.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class UserCaptureOrder {
    /**
     * Every field passes identical arguments, so each holds its own call's result.
     */
    public static final String orderFive = CollectionUtils.createIndex("user_capture", SortOrder.ASC, "project_id");
    public static final String orderFour = CollectionUtils.createIndex("user_capture", SortOrder.ASC, "project_id");
    public static final String orderOne = CollectionUtils.createIndex("user_capture", SortOrder.ASC, "project_id");
    public static final String orderThree = CollectionUtils.createIndex("user_capture", SortOrder.ASC, "project_id");
    public static final String orderTwo = CollectionUtils.createIndex("user_capture", SortOrder.ASC, "project_id");
}
