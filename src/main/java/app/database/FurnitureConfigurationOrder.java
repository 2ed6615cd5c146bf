/*
 * Five public strings from CollectionUtils.createIndex for the furniture_configuration table,
 * ascending, on furniture_id, all computed during class initialization.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class FurnitureConfigurationOrder {
    static {
        // Built once more without keeping the result
        CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
    }

    /**
     * Java runs static blocks and field initializers in source order, so the block's call happens
     * first and createIndex runs six times in all when the class initializes.
     */
    public static final String orderFive = CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
    public static final String orderFour = CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
    public static final String orderOne = CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
    public static final String orderThree = CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
    public static final String orderTwo = CollectionUtils.createIndex("furniture_configuration", SortOrder.ASC, "furniture_id");
}
