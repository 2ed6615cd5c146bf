/*
 * Moves the current analytics table aside as _analytics_old, freeing the name for a new table.
 */
package app.database

object RenameAnalyticsTable : () -> String {
    override fun invoke(): String = "ALTER TABLE analytics RENAME TO _analytics_old;"
}
