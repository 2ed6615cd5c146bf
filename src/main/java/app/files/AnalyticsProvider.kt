/*
 * A tracker base that does nothing. Each tracker callback is routed to an open hook: onEvent
 * passes its name and value to logEvent as title and path, and onEventParams goes to setConfig. A
 * subclass therefore overrides only the hooks.
 */
package app.files

import analytics2.AnalyticsEvent
import analytics2.AnalyticsTracker

/**
 * Where the analytics events of the app go: the delegate of the app's forwarding tracker. This
 * base keeps nothing (no analytics); the analytics logger sends them to the analytics service.
 */
open class AnalyticsProvider : AnalyticsTracker {
    /**
     * The new id is ignored here; no override of this method is shown.
     */
    override fun onUserIdChanged(userId: String?) {
    }

    open fun setConfig(analyticsInfo: AnalyticsEvent) {
    }

    open fun logEvent(title: String, path: String) {
    }

    /** A named value of the app (a user property). */
    override fun onEvent(name: String, value: String) = logEvent(name, value)

    override fun onEventParams(event: AnalyticsEvent) = setConfig(event)
}
