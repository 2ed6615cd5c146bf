/*
 * Supplies a new ProductAnalyticsTracker on every call, as a zero-argument function.
 */
package analytics2

object AnalyticsTrackerFactory : () -> ProductAnalyticsTracker {

    override operator fun invoke(): ProductAnalyticsTracker {
        return ProductAnalyticsTracker()
    }
}
