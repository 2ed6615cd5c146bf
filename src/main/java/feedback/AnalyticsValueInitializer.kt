/*
 * A function object that returns the shared AnalyticsHelper.INSTANCE on every call.
 */
package feedback

/** Gives AnalyticsHelper's lazy instance. */
object AnalyticsValueInitializer : () -> AnalyticsHelper {

    override fun invoke(): AnalyticsHelper = AnalyticsHelper.INSTANCE
}
