/*
 * Holds the statement from CollectionUtils.createIndex for catalog_lang_links on catalog_id,
 * ascending, built once when the class loads.
 */
package indexes;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

/**
 * Index of the catalog language links, by catalog.
 */
public abstract class CatalogLangLinksIndex {
    public static final String createIndexSql = CollectionUtils.createIndex("catalog_lang_links", SortOrder.ASC, "catalog_id");
}
