/*
 * Builds the same preferences table SQL, differing only by the space after the table name; a
 * duplicate key still aborts the insert.
 */
package app.database

import com.google.common.base.Joiner
import java.util.Arrays

object CreatePreferencesTableUnique : () -> String {
    override fun invoke(): String {
        // Builds " UNIQUE (key) ON CONFLICT ABORT "
        val builder = StringBuilder(" UNIQUE (")
        Joiner.on(',').appendTo(builder, Arrays.asList("key").iterator())
        // Closing the parenthesis here gives the constraint clause that is appended after the
        // value column.
        val unique = builder.append(") ON CONFLICT ABORT ").toString()

        return "CREATE TABLE preferences (" +
            "_id INTEGER PRIMARY KEY," +
            "key INTEGER," +
            "value TEXT," +
            unique +
            " )"
    }
}
