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

    CursorResultSet query(String sql, ColumnType... columnTypes);
}
