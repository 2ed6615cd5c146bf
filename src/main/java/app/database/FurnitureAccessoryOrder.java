/*
 * Four public strings, each returned by CollectionUtils.createIndex when the class loads, all for
 * the furniture_configuration_accessory table, ascending, on configuration_id.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class FurnitureAccessoryOrder {
    /**
     * Every field here passes the same three arguments, so each holds the result of its own
     * separate createIndex call.
     */
    public static final String orderFour = CollectionUtils.createIndex("furniture_configuration_accessory", SortOrder.ASC, "configuration_id");
    public static final String orderOne = CollectionUtils.createIndex("furniture_configuration_accessory", SortOrder.ASC, "configuration_id");
    public static final String orderThree = CollectionUtils.createIndex("furniture_configuration_accessory", SortOrder.ASC, "configuration_id");
    public static final String orderTwo = CollectionUtils.createIndex("furniture_configuration_accessory", SortOrder.ASC, "configuration_id");
}
