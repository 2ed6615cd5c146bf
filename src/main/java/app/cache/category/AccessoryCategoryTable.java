/*
 * Accessory-category cache table: it fixes the table names acc_cats and acc_cat_l and supplies the
 * schema. Streaming, clearing and mapping are inherited from CategoryTable.
 */
package app.cache.category;

import app.db2.TableName;

import schema.AccCatsIndex;

import app.database3.DatabaseHelper;

import app.api3.CacheDatabase;

public final class AccessoryCategoryTable extends CategoryTable {
    public final String tableName;
    public final String linkTableName;

    public AccessoryCategoryTable(final CacheDatabase cacheManager, final TableName endpointName) {
        super(cacheManager, endpointName);
        tableName = "acc_cats";
        linkTableName = "acc_cat_l";
    }

    /**
     * The table is created first, so the AccCatsIndex statement can then build on it. The columns
     * are the ones PartCategoryMapper fills, with catalog_id required and parent_id nullable.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE acc_cats (_id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,parent_id INTEGER,name TEXT,reference TEXT,position INTEGER,photo_style TEXT )");
        ((DatabaseHelper) getDatabase()).execSql(AccCatsIndex.createIndexSql);
    }

    @Override
    public final String getLinkTableName() {
        return linkTableName;
    }

    @Override
    public final String getTableName() {
        return tableName;
    }
}
