/*
 * Stores bookmarked furniture ids in a one-column table, with a membership check and a full
 * listing. Both queries are built with QueryBuilder, run through DatabaseHelper, and close their
 * cursor whether reading succeeds or throws.
 */
package app.database2;

import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import app.database3.DatabaseHelper;

import checks.Checks;

import db.transaction.Database;

public final class BookmarksTable
extends TableMigration {
    public BookmarksTable(StorageManager storageManager) {
        super(storageManager);
        Checks.checkNotNullParameter(storageManager, "storageManager");
    }

    @Override
    public final void createTable() {
        // furniture_id is the primary key, so each furniture is bookmarked at most once and a
        // lookup matches zero or one row.
        this.getDatabase().execSql("CREATE TABLE bookmarks (furniture_id INTEGER PRIMARY KEY )");
        this.getDatabase().execSql("CREATE INDEX bookmarks_furniture_id_idx ON bookmarks(furniture_id ASC)");
    }

    @Override
    public final void dropTable() {
        String sql = "DROP TABLE IF EXISTS ";
        Database database = this.getDatabase();
        sql = sql.concat("bookmarks");
        ((DatabaseHelper)database).execSql(sql);
    }

    /**
     * Returns true when the query yields a row. No column is read, so the column type list is
     * empty.
     */
    public final boolean containsFurniture(long furnitureId) {
        Database database = this.getDatabase();
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(20);
        query.selectColumns("bookmarks", false, "furniture_id");
        query.fromTables("bookmarks");
        query.whereEqualLong(furnitureId, "bookmarks", "furniture_id");
        String sql = query.toString();
        ColumnType[] columnTypeArray = new ColumnType[]{};
        RowCursor cursor = ((DatabaseHelper)database).query(sql, columnTypeArray);
        boolean found;
        try {
            found = cursor.moveToNext();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                Checks.closeFinally(cursor, throwable);
            }
        }
        Checks.closeFinally(cursor, null);
        return found;
    }

    /**
     * The ids of every bookmarked furniture.
     */
    public final java.util.List<Long> furnitureIds() {
        Database database = this.getDatabase();
        QueryBuilder query = SqlUtils.queryBuilder(20);
        query.selectColumns("bookmarks", false, "furniture_id");
        query.fromTables("bookmarks");
        // Column 0 is typed LONG because getLong(0) reads it for each row; an empty table yields
        // an empty list.
        RowCursor cursor = ((DatabaseHelper)database).query(query.toString(), new ColumnType[]{ColumnType.LONG});
        java.util.List<Long> ids = new java.util.ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            Checks.closeFinally(cursor, null);
        }
        return ids;
    }
}
