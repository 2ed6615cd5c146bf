package schema;

import app.db.SortOrder;

import app.android.util.CollectionUtils;

/**
 * Row index used in shade_categories table.
 */
public abstract class ShadeCategoriesIndex {
  /**
   * Sql command to create index.
   */
  public static final String createIndexSql = CollectionUtils.createIndex(
      "shade_categories", SortOrder.ASC, "parent_id"
  );
}
