/*
 * SQLiteOpenHelper that opens its writable database in the constructor and runs inserts, updates,
 * deletes and raw queries on it, copying each ValueCollector into ContentValues. During onCreate,
 * onOpen and onUpgrade, the framework's database is held in currentDatabase, so work run from
 * those callbacks, such as the TransactionScope's performWork, uses that instance. The helper
 * registers itself with the scope, and in onUpgrade the scope's version-range check decides
 * whether onCreate runs again.
 */
package app.database3;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.ColumnType;
import app.db.TableRequest;
import app.db.ValueCollector;

import db.transaction.Database;
import db.transaction.TransactionScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import checks.Checks;

public abstract class DatabaseHelper extends SQLiteOpenHelper implements Database {
    /**
     * Non-null only for the length of a lifecycle callback, and reset to null afterwards.
     */
    public SQLiteDatabase currentDatabase;
    public final TransactionScope baseDatabase;
    public final Context context;
    public final boolean foreignKeysEnabled;
    public final SQLiteDatabase writableDatabase;

    public DatabaseHelper(Context context, TransactionScope baseDatabase, String dbName, int dbVersion, boolean foreignKeysEnabled) {
        super(context, dbName, null, dbVersion);
        Checks.paramNotNull(context, "pContext");
        Checks.paramNotNull(baseDatabase, "baseDatabase");

        this.context = context;
        this.baseDatabase = baseDatabase;
        this.foreignKeysEnabled = foreignKeysEnabled;
        // Set before getWritableDatabase, which can call onCreate and so performWork, so the scope
        // already refers to this helper at that point.
        baseDatabase.database = this;

        SQLiteDatabase writableDb = getWritableDatabase();
        Checks.valueNotNull(writableDb, "getWritableDatabase(...)");
        this.writableDatabase = writableDb;
    }

    /**
     * Copies the maps in the order booleans, doubles, integers, floats, longs, strings. A column
     * present in two maps keeps the later put, so a string overrides a long of the same name.
     */
    public static void putValues(ValueCollector tableRowEdit, ContentValues contentValues) {
        for (Map.Entry<String, Boolean> entry : tableRowEdit.booleans.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Double> entry : tableRowEdit.doubles.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : tableRowEdit.integers.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Float> entry : tableRowEdit.floats.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Long> entry : tableRowEdit.longs.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : tableRowEdit.strings.entrySet()) {
            contentValues.put(entry.getKey(), entry.getValue());
        }
    }

    // The database handed to a lifecycle callback takes precedence over the writable one
    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase current = this.currentDatabase;
        return current == null ? this.writableDatabase : current;
    }

    public final SQLiteDatabase writableDatabase() {
        return getDatabase();
    }

    /**
     * Returns the number of rows removed. No where arguments are passed, so whereClause must
     * contain no ? placeholders.
     */
    public final int delete2(String tableName, String whereClause) {
        return getDatabase().delete(tableName, whereClause, null);
    }

    public final void execSql(String sql) {
        Checks.paramNotNull(sql, "sqlStatement");
        getDatabase().execSQL(sql);
    }

    /**
     * Plain insert through insertRow, so a constraint conflict throws SQLException instead of
     * returning -1.
     */
    public final long insert(String tableName, ValueCollector toInsert) {
        Checks.paramNotNull(tableName, "tableName");
        Checks.paramNotNull(toInsert, "toInsert");
        return insertRow(tableName, toInsert, false);
    }

    /**
     * Inserts every row of every request in order and returns the new ids in that order. No
     * transaction is opened here, so a failing insert throws after earlier rows are already
     * written.
     */
    public final ArrayList<Long> insertAll(List<TableRequest> requests) {
        ArrayList<Long> ids = new ArrayList<>(2);
        for (TableRequest request : requests) {
            for (ValueCollector values : (List<ValueCollector>) request.values) {
                ContentValues contentValues = new ContentValues();
                putValues(values, contentValues);
                ids.add(Long.valueOf(getDatabase().insertOrThrow(request.tableName, null, contentValues)));
            }
        }
        return ids;
    }

    /**
     * With replace true, a conflicting row is replaced instead of failing. The row id of the
     * written row is returned.
     */
    public final long insertRow(String tableName, ValueCollector values, boolean replace) {
        ContentValues contentValues = new ContentValues();
        putValues(values, contentValues);
        if (replace) {
            return getDatabase().replaceOrThrow(tableName, null, contentValues);
        }
        return getDatabase().insertOrThrow(tableName, null, contentValues);
    }

    /**
     * The varargs array is copied, so the caller may reuse it without affecting the result set.
     */
    public final CursorResultSet query(String sql, ColumnType... columnTypes) {
        Checks.paramNotNull(columnTypes, "dataTypes");
        return new CursorResultSet(getDatabase(), sql, Arrays.copyOf(columnTypes, columnTypes.length));
    }

    /** The same, under the name the theme link query calls it by. */
    public final CursorResultSet query2(String sql, ColumnType... columnTypes) {
        return query(sql, columnTypes);
    }

    /** Runs the query with its values bound to its ? placeholders, in order. */
    public final CursorResultSet query(String sql, String[] args, ColumnType... columnTypes) {
        Checks.paramNotNull(columnTypes, "dataTypes");
        return new CursorResultSet(getDatabase(), sql, args, Arrays.copyOf(columnTypes, columnTypes.length));
    }

    public final int delete(String tableName, String whereClause) {
        return delete2(tableName, whereClause);
    }

    /**
     * Passes null arguments, so whereClause must contain no ? placeholders.
     */
    public final int updateAll(String whereClause, List requests) {
        return updateAll(whereClause, null, requests);
    }

    /** The same, with the values of the where clause's parameters. */
    public final int updateAll(String whereClause, String[] whereArgs, List requests) {
        // Each row edit of each request runs one update with the same clause, and the counts are
        // summed. For example, edits matching 3 rows and 0 rows return 3.
        int total = 0;
        Iterator it = requests.iterator();
        while (it.hasNext()) {
            TableRequest request = (TableRequest) it.next();
            for (ValueCollector tableRowEdit : (List<ValueCollector>) request.values) {
                ContentValues contentValues = new ContentValues();
                putValues(tableRowEdit, contentValues);
                total += getDatabase().update(request.tableName, contentValues, whereClause, whereArgs);
            }
        }
        return total;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Checks.paramNotNull(db, "db");
        // Needed because onCreate can run inside the constructor's getWritableDatabase, before
        // writableDatabase is assigned.
        this.currentDatabase = db;
        this.baseDatabase.performWork();
        this.currentDatabase = null;
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        Checks.paramNotNull(db, "db");
        this.currentDatabase = db;
        super.onOpen(db);
        if (!db.isReadOnly() && this.foreignKeysEnabled) {
            db.execSQL("PRAGMA foreign_keys=ON");
            db.execSQL("PRAGMA recursive_triggers=ON");
        }
        this.currentDatabase = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Checks.paramNotNull(db, "db");
        this.currentDatabase = db;
        // When the scope's range check fails, the schema is left as it is.
        if (this.baseDatabase.matchesRange(oldVersion, newVersion)) {
            onCreate(db);
        }
        this.currentDatabase = null;
    }
}
