/*
 * A single ascending index statement on f_id of fur_vid_link, built at class load.
 */
package schema;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the furniture video links, by furniture.
 */
public abstract class FurnitureVideoIndex {
    public static final String SQL = CollectionUtils.createIndex("fur_vid_link", SortOrder.ASC, "f_id");
}
