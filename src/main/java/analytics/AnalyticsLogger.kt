/*
 * Adapts the AnalyticsProvider callbacks to one FirebaseAnalyticsTracker built from the context.
 * The user ID also goes to Crashlytics. The companion holds a shared AnalyticsTracker.
 */
package analytics

import android.content.Context
import analytics2.AnalyticsEvent
import app.files.AnalyticsProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Analytics logger.
 *
 * @param context The [Context].
 */
class AnalyticsLogger(
    context: Context,
) : AnalyticsProvider() {
    val tracker: FirebaseAnalyticsTracker = FirebaseAnalyticsTracker(context)

    override fun onUserIdChanged(userId: String?) {
        tracker.onUserIdChanged(userId)
        // Crashlytics receives an empty string when the user ID is null.
        FirebaseCrashlytics.getInstance().setUserId(userId ?: "")
    }

    override fun setConfig(analyticsInfo: AnalyticsEvent) {
        tracker.logEvent(analyticsInfo)
    }

    override fun logEvent(
        title: String,
        path: String,
    ) {
        // The title and path pair is stored as a user property, not logged as an event.
        tracker.setUserProperty(title, path)
    }

    companion object {
        @JvmField
        val instance = AnalyticsTracker()
    }
}
