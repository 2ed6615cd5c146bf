/*
 * One ascending index statement on furniture_id, built once when the class is first loaded.
 */
package schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the furniture variant links, by furniture.
 */
public abstract class FurnitureVariantsIndex {
    public static final String SQL = CollectionUtils.createIndex("furniture_variants_link", SortOrder.ASC, "furniture_id");
}
