/*
 * sendRecap takes the selection state to send and the analytics event that names where the request
 * came from.
 */
package listeners

import app.events2.AnalyticsEvent
import app.selection.ConfigurationSelection

/** A view that sends the recap of the current configurations, from the given input. */
interface RecapSender {
    fun sendRecap(state: ConfigurationSelection, source: AnalyticsEvent)
}
