package schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

/**
 * Row index used in shade_cat_links table.
 */
public abstract class ShadeCatLinksIndex {
  /**
   * Sql command to create index.
   */
  public static final String createIndexSql = CollectionUtils.createIndex(
      "shade_cat_links",
      SortOrder.ASC,
      "part_id", "part_cat_id"
  );
}
