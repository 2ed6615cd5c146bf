/*
 * Moves rows from _analytics_old into the new analytics table, filling f_c_ref with each row's
 * f_ref value.
 */
package app.database

object CopyAnalyticsRows : () -> String {
    override fun invoke(): String = """INSERT INTO analytics(_id, timestamp, action, c_id, f_id, f_ref, f_c_ref)
                SELECT _id, timestamp, action, c_id, f_id, f_ref, f_ref
                FROM _analytics_old;
        """
}
