package app.bootstrap

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.files.Settings
import app.http.SingletonHolder
import com.talrerel.osmose.android.activities.BaseActivity

class ActivityTracker : SingletonHolder<ConfiguratorBridge, Context>(factory = ContextFactory()) {
    fun clearActivity(activityToClear: Activity) {
        // Clears a slot only if it still points at the given activity, so a late call from an old
        // activity can't wipe a newer one; needs the singleton already created.
        if (instance!!.baseActivity == activityToClear) {
            instance!!.baseActivity = null
        }
        if (instance!!.appCompatActivity == activityToClear) {
            instance!!.appCompatActivity = null
            // Settings is cleared only together with appCompatActivity, the slot it mirrors.
            Settings.setCurrentActivity(null)
        }
    }

    fun setCurrentActivity(currentActivity: AppCompatActivity) {
        // baseActivity changes only for BaseActivity subclasses; any other activity leaves the
        // previous one in place.
        if (currentActivity is BaseActivity<*>) instance!!.baseActivity =
            currentActivity
        instance!!.appCompatActivity = currentActivity
        Settings.setCurrentActivity(currentActivity)
    }
}
