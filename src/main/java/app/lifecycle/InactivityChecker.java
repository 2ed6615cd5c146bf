/*
 * Runs an inactivity check against the activity held in a static weak reference that
 * setActivityRef sets. If the store is closed, it only turns off keep-screen-on; if the display is
 * locked, it does nothing. Otherwise it puts the app back in store mode and either finishes the
 * task's activities or relaunches through a deep link.
 */
package app.lifecycle;

import app.launch.DeepLinkUtils;
import app.prefs.AppPreferences;
import app.settings2.CatalogScreenIds;
import app.settings2.DisplayPreferences;

import android.app.Activity;

import com.talrerel.osmose.android.util.AppOpeningManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class InactivityChecker
implements Runnable {
    public static final Companion Companion = new Companion(null);
    public static WeakReference activityRef;

    public static final void setActivityRef(WeakReference weakReference) {
        activityRef = weakReference;
    }

    @Override
    public final void run() {
        Reference reference = activityRef;
        Activity activity;
        // A cleared or unset reference leaves activity null, and then only the lock check below
        // runs.
        if (reference != null) {
            activity = (Activity) reference.get();
        } else {
            activity = null;
        }
        if (activity != null) {
            StoreModeUtils holder = WindowManagerHolder.INSTANCE;
            if (!StoreModeUtils.INSTANCE.isStoreOpenNow(activity)) {
                StoreModeUtils.INSTANCE.setKeepScreenOn(activity, false);
                return;
            }
        }
        if (WindowManagerHolder.isDisplayLocked()) {
            return;
        }
        if (activity != null) {
            // Return the app to store mode after inactivity
            CatalogScreenIds.Companion.getClass();
            AppPreferences.setBoolean(activity, "STORE_MODE", true);
            DisplayPreferences.setAllScreensVisible(activity, false);
            AppPreferences.setBoolean(activity, "HOME_SCREEN_VIDEO_ID", true);
            WindowManagerHolder.INSTANCE.getClass();
            // The store mode setting picks the ending: finishAffinity closes this activity and
            // those below it in the task, and otherwise launchFromLink starts the app again.
            if (StoreModeUtils.INSTANCE.getStoreMode(activity).getKillOnInactivity()) {
                activity.finishAffinity();
            } else {
                DeepLinkUtils.INSTANCE.launchFromLink(activity);
            }
        }
    }

    public static final class Companion {
        public Companion(Object marker) {
        }
    }
}
