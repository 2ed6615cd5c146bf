/*
 * Returns SQL for a preferences table whose key column carries a UNIQUE constraint, so inserting a
 * duplicate key aborts that statement.
 */
package app.database

import com.google.common.base.Joiner
import java.util.Arrays

object CreatePreferencesTable : () -> String {
    override fun invoke(): String {
        // Builds " UNIQUE (key) ON CONFLICT ABORT "
        val builder = StringBuilder(" UNIQUE (")
        // With a single-element list, Joiner appends just key and no comma.
        Joiner.on(',').appendTo(builder, Arrays.asList("key").iterator())
        val unique = builder.append(") ON CONFLICT ABORT ").toString()

        return "CREATE TABLE preferences(" +
            "_id INTEGER PRIMARY KEY," +
            "key INTEGER," +
            "value TEXT," +
            unique +
            " )"
    }
}
