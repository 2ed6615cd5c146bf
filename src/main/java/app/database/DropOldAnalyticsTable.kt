/*
 * Removes the renamed table, so it must run only after CopyAnalyticsRows has read from it.
 */
package app.database

object DropOldAnalyticsTable : () -> String {
    override fun invoke(): String = "DROP TABLE _analytics_old;"
}
