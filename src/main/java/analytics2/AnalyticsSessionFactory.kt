/*
 * Supplies a new AnalyticsSession on every call, as a zero-argument function.
 */
package analytics2

object AnalyticsSessionFactory : () -> AnalyticsSession {

    override operator fun invoke(): AnalyticsSession {
        return AnalyticsSession()
    }
}
