/*
 * Creates the preferences table and writes key-value pairs to it, storing the value as an int or a
 * string according to the given ValueType. The create statement comes from a lazily built SQL
 * string in QueryLazies.
 */
package app.database2;

import app.configuration.ValueType;
import app.database.QueryLazies;
import app.db.ValueCollector;
import app.database3.DatabaseHelper;

import checks.Checks;

import db.transaction.Database;

public final class PreferencesTable
extends TableMigration {
    public PreferencesTable(StorageManager storageManager) {
        super(storageManager);
        Checks.checkNotNullParameter(storageManager, "storageManager");
    }

    @Override
    public final void createTable() {
        Database database = this.getDatabase();
        String sql = QueryLazies.firstQueryLazy.getValue();
        ((DatabaseHelper)database).execSql(sql);
    }

    @Override
    public final void dropTable() {
        String sql = "DROP TABLE IF EXISTS ";
        Database database = this.getDatabase();
        sql = sql.concat("preferences");
        ((DatabaseHelper)database).execSql(sql);
    }

    public final void putPreference(String key, ValueType valueType, Object value) {
        Checks.checkNotNullParameter(key, "key");
        Checks.checkNotNullParameter(valueType, "type");
        Database database = this.getDatabase();
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putString("key", key);
        // Only INT and STRING are stored; any other type throws IllegalArgumentException before
        // anything is written. The value is cast to the named type, so a mismatch throws
        // ClassCastException.
        switch (valueType) {
            case INT: {
                Integer integer = (Integer) value;
                // The Integer is put straight into the collector's underlying value map.
                valueCollector._values.put("value", integer);
                break;
            }
            case STRING:
                valueCollector.putString("value", (String) value);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + valueType);
        }
        ((DatabaseHelper)database).insertRow("preferences", valueCollector, true);
    }
}
