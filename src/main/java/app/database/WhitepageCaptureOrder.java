/*
 * Six strings from CollectionUtils.createIndex for whitepage_capture, ascending, on project_id,
 * all computed at class load.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class WhitepageCaptureOrder {
    /**
     * Each field makes its own createIndex call with identical arguments, so initializing the
     * class makes six calls.
     */
    public static final String orderFive = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
    public static final String orderFour = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
    public static final String orderOne = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
    public static final String orderSix = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
    public static final String orderThree = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
    public static final String orderTwo = CollectionUtils.createIndex("whitepage_capture", SortOrder.ASC, "project_id");
}
