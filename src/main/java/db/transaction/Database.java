package db.transaction;

/**
 * The SQL database that tables write through; DatabaseHelper is the SQLite one.
 */
public interface Database {

    void execSql(String sql);

    int delete(String tableName, String whereClause);
}
