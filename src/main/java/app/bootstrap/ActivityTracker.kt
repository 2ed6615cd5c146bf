/*
 * Records the activity in front on the bridge that SingletonHolder returns as instance, and
 * mirrors it into Settings. register obtains the bridge from a context before storing the
 * activity, so the later `!!` reads find it. clearActivity and unregister reset a field only while
 * it still holds the given activity.
 */
package app.bootstrap

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.files.Settings
import app.http.SingletonHolder
import com.talrerel.osmose.android.activities.BaseActivity

open class ActivityTracker : SingletonHolder(ContextFactory()) {
    private val bridge: ConfiguratorBridge? get() = instance as ConfiguratorBridge?

    fun clearActivity(activityToClear: Activity) {
        // A finishing activity that was already replaced leaves the newer one in place.
        if (bridge!!.hostActivity == activityToClear) {
            bridge!!.hostActivity = null
        }
        if (bridge!!.appCompatActivity == activityToClear) {
            bridge!!.appCompatActivity = null
            Settings.setCurrentActivity(null)
        }
    }

    fun setCurrentActivity(currentActivity: AppCompatActivity) {
        // Only BaseActivity subclasses replace hostActivity; other activities keep the previous
        // host.
        if (currentActivity is BaseActivity) bridge!!.hostActivity =
            currentActivity
        bridge!!.appCompatActivity = currentActivity
        Settings.setCurrentActivity(currentActivity)
    }

    /** The activity in front is the one the bridge serves. */
    fun register(activity: AppCompatActivity) {
        getInstance(activity)
        setCurrentActivity(activity)
    }

    fun unregister(activity: Activity) = clearActivity(activity)

    /** The bridge (made on first use) as the app's settings. */
    fun settingsFor(context: Context): Settings = getInstance(context) as Settings
}
