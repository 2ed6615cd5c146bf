/*
 * Three strings from CollectionUtils.createIndex for whitepage_capture_mask, ascending, on
 * capture_id, computed at class load.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class WhitepageCaptureMaskOrder {
    public static final String orderThree = CollectionUtils.createIndex("whitepage_capture_mask", SortOrder.ASC, "capture_id");
    public static final String orderTwo = CollectionUtils.createIndex("whitepage_capture_mask", SortOrder.ASC, "capture_id");
    public static final String orderOne = CollectionUtils.createIndex("whitepage_capture_mask", SortOrder.ASC, "capture_id");
}
