/*
 * Three public strings returned by CollectionUtils.createIndex, computed at class load for
 * furniture_configuration_shade, ascending, on configuration_id.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class FurnitureShadeOrder {
    public static final String orderOne = CollectionUtils.createIndex("furniture_configuration_shade", SortOrder.ASC, "configuration_id");
    public static final String orderThree = CollectionUtils.createIndex("furniture_configuration_shade", SortOrder.ASC, "configuration_id");
    public static final String orderTwo = CollectionUtils.createIndex("furniture_configuration_shade", SortOrder.ASC, "configuration_id");
}
