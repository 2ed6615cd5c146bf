/*
 * Shade-category cache table: it names the tables shade_categories and shade_cat_links and creates
 * the schema. Streaming, clearing and mapping are inherited from CategoryTable.
 */
package app.cache.category;

import app.db2.TableName;

import schema.ShadeCategoriesIndex;

import app.database3.DatabaseHelper;

import app.api3.CacheDatabase;

public final class ShadeCategoryTable extends CategoryTable {
    public final String tableName;
    public final String linkTableName;

    public ShadeCategoryTable(final CacheDatabase cacheManager, final TableName endpointName) {
        super(cacheManager, endpointName);
        tableName = "shade_categories";
        linkTableName = "shade_cat_links";
    }

    /**
     * The table is made before the ShadeCategoriesIndex statement runs. Its columns are those
     * PartCategoryMapper writes, with catalog_id required and parent_id nullable.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE shade_categories (_id INTEGER PRIMARY KEY,catalog_id INTEGER NOT NULL,parent_id INTEGER,name TEXT,reference TEXT,position INTEGER,photo_style TEXT )");
        ((DatabaseHelper) getDatabase()).execSql(ShadeCategoriesIndex.createIndexSql);
    }

    @Override
    public final String getLinkTableName() {return linkTableName;}

    @Override
    public final String getTableName() {return tableName;}
}
