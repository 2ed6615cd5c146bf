/*
 * Exposes the AnalyticsLogger constructor as a Context-to-logger factory function.
 */
package analytics

import android.content.Context

object EntryFactory {
    val FACTORY: (Context) -> AnalyticsLogger = ::AnalyticsLogger
}
