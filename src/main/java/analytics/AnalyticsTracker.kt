package analytics

import android.content.Context
import android.os.Bundle
import app.http.SingletonHolder
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut

class AnalyticsTracker : SingletonHolder(EntryFactory.FACTORY) {
    /**
     * Page tracking is not performed; this does nothing.
     *
     * @param page The page.
     */
    fun requirePage(page: Screen) {
    }

    /**
     * Logs a shortcut selection.
     *
     * @param shortcut The shortcut selected.
     */
    fun logShortcutSelected(shortcut: HomePageShortcut) {
        // instance must be created first through the holder, or this throws NullPointerException.
        val tracker = (instance as AnalyticsLogger).tracker
        val bundle = Bundle()
        // Shortcut titles are sent as item ids, so two shortcuts sharing a title are
        // indistinguishable in reports.
        bundle.putString("item_id", shortcut.title)
        bundle.putString("content_type", "shortcut")
        tracker.analytics.logEvent(
            "select_content",
            bundle,
        )
    }

    /**
     * Enables analytics only when both the resources and the stored preference allow it.
     */
    fun setAnalyticsEnabled(appContext: Context) {
        val firebaseAnalyticsEnabled = AppPreferences.getPreference(appContext, "ANALYTICS_STATE")
        // Both the build resource and the stored preference must be true; either one off disables
        // collection.
        val enabled = appContext.resources.getBoolean(R.bool.is_analytics_enabled) && firebaseAnalyticsEnabled
        (instance as AnalyticsLogger).tracker.analytics.setAnalyticsCollectionEnabled(enabled)
    }
}
