/*
 * Strings from CollectionUtils.createIndex for local_tag_link, computed at class load: two on
 * tag_id and two on the column pair taggable_type then taggable_id.
 */
package app.database;

import app.db.SortOrder;
import app.android.util.CollectionUtils;

public abstract class LocalTagLinkOrder {
    public static final String orderByTag = CollectionUtils.createIndex("local_tag_link", SortOrder.ASC, "tag_id");
    public static final String orderByTagCopy = CollectionUtils.createIndex("local_tag_link", SortOrder.ASC, "tag_id");
    /**
     * The columns are passed in this order, taggable_type before taggable_id.
     */
    public static final String orderByTaggable = CollectionUtils.createIndex("local_tag_link", SortOrder.ASC, "taggable_type", "taggable_id");
    public static final String orderByTaggableCopy = CollectionUtils.createIndex("local_tag_link", SortOrder.ASC, "taggable_type", "taggable_id");
}
