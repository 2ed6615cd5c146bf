package schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

/**
 * Row index used in acc_cat_l table.
 */
public abstract class AccCatLinksIndex {
  /**
   * Sql command to create index.
   */
  public static final String createIndexSql = CollectionUtils.createIndex(
      "acc_cat_l",
      SortOrder.ASC,
      "part_id", "part_cat_id"
  );
}
