/*
 * Declares the SQL operations that tables write and read through: raw statements, two delete forms
 * that return counts, typed queries that return a CursorResultSet, and an executor for writes.
 */
package db.transaction;

import app.database3.CursorResultSet;
import app.db.ColumnType;
import java.util.concurrent.Executor;

/**
 * The SQL database that tables write through; DatabaseHelper is the SQLite one.
 */
public interface Database {

    void execSql(String sql);

    int delete(String tableName, String whereClause);

    int delete2(String tableName, String whereClause);

    CursorResultSet query(String sql, ColumnType... columnTypes);

    /** Runs the writes handed to it on the calling thread (the streams already run on io). */
    default Executor executor() {
        // A method reference that calls run directly, so each write has finished by the time
        // execute returns.
        return Runnable::run;
    }
}
