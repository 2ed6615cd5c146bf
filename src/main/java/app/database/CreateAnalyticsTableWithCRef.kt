/*
 * Returns SQL for the same analytics table plus a NOT NULL f_c_ref column, the layout
 * CopyAnalyticsRows inserts into.
 */
package app.database

object CreateAnalyticsTableWithCRef : () -> String {
    override fun invoke(): String = "CREATE TABLE analytics(" +
        "_id INTEGER PRIMARY KEY," +
        "timestamp DATETIME NOT NULL," +
        "action TEXT NOT NULL," +
        "c_id INTEGER NOT NULL," +
        "f_id INTEGER NOT NULL," +
        "f_ref TEXT NOT NULL," +
        "f_c_ref TEXT NOT NULL" +
        " )"
}
