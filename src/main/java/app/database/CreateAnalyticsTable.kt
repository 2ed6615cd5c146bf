/*
 * Returns SQL for an analytics table keyed by integer _id, with five NOT NULL columns and no
 * f_c_ref.
 */
package app.database

object CreateAnalyticsTable : () -> String {
    override fun invoke(): String = "CREATE TABLE analytics(" +
        "_id INTEGER PRIMARY KEY," +
        "timestamp DATETIME NOT NULL," +
        "action TEXT NOT NULL," +
        "c_id INTEGER NOT NULL," +
        "f_id INTEGER NOT NULL," +
        "f_ref TEXT NOT NULL" +
        " )"
}
