package db.transaction;

import app.database3.CursorResultSet;
import app.db.ColumnType;

/**
 * The SQL database that tables write through; DatabaseHelper is the SQLite one.
 */
public interface Database {

    void execSql(String sql);

    int delete(String tableName, String whereClause);

    int delete2(String tableName, String whereClause);

    CursorResultSet query(String sql, ColumnType[] columnTypes);

    /** The same query, with the column types listed one by one. */
    default CursorResultSet query(String sql, ColumnType first, ColumnType... others) {
        final ColumnType[] columnTypes = new ColumnType[others.length + 1];
        columnTypes[0] = first;
        System.arraycopy(others, 0, columnTypes, 1, others.length);
        return query(sql, columnTypes);
    }
}
