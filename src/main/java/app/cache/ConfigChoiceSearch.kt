/*
 * rebuild reads each row's _id and the given column from table, splits the value on '|', and
 * writes one row per non-empty choice into searchTable under the same column name. The old rows
 * are deleted first and all new rows are inserted in one call at the end, so the search table
 * reflects only the current table.
 */
package app.cache

import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.TableRequest
import app.db.ValueCollector

/**
 * The config-choice search tables (accessories_cc_search, shades_cc_search, themes_cc_s): one row
 * per item and config choice, the stored '|'-separated list exploded, so that a choice is found
 * with an equality join.
 */
object ConfigChoiceSearch {

    /** Empties the search table and fills it again from the column of every row of the table. */
    fun rebuild(cache: CacheTable<*>, table: String, searchTable: String, column: String) {
        // The cache's database must be a DatabaseHelper; anything else throws ClassCastException.
        val database = cache.getDatabase() as DatabaseHelper
        database.delete(searchTable, null)
        val rows = ArrayList<ValueCollector>()
        database.query("SELECT _id, $column FROM $table", ColumnType.LONG, ColumnType.STRING).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // A null value gives no rows; "a||b" gives rows for a and b, the empty piece
                // skipped.
                val choices = cursor.getStringOrNull(1) ?: continue
                // Repeated choices are not merged: "a|a" gives two rows for the same id.
                for (choice in choices.split('|')) {
                    if (choice.isEmpty()) continue
                    val row = ValueCollector()
                    row.putLong("_id", id)
                    row.putString(column, choice)
                    rows.add(row)
                }
            }
        }
        database.insertAll(listOf(TableRequest(searchTable, rows)))
    }
}
