package app.files

import analytics2.AnalyticsEvent

/**
 * Where the analytics events of the app go. This base keeps nothing (no analytics); the
 * analytics logger sends them to the analytics service.
 */
open class AnalyticsProvider {
    open fun onUserIdChanged(userId: String?) {
    }

    open fun setConfig(analyticsInfo: AnalyticsEvent) {
    }

    open fun logEvent(title: String, path: String) {
    }
}
