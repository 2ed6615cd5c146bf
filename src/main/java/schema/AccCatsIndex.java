package schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

/**
 * Row index used in acc_cats table.
 */
public abstract class AccCatsIndex {
  /**
   * Sql command to create index.
   */
  public static final String createIndexSql = CollectionUtils.createIndex(
      "acc_cats", SortOrder.ASC, "parent_id"
  );
}
