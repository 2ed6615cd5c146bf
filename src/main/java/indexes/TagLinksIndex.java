/*
 * Holds two statements built once at class load, both ascending: one over tag_links.tag_id, one
 * over the pair taggable_type then taggable_id.
 */
package indexes;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Indexes of the tag links: by tag and by tagged item.
 */
public abstract class TagLinksIndex {
    public static final String createIndexSql = CollectionUtils.createIndex("tag_links", SortOrder.ASC, "tag_id");
    public static final String createSecondIndexSql = CollectionUtils.createIndex("tag_links", SortOrder.ASC, "taggable_type", "taggable_id");
}
