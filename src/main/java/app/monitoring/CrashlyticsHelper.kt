/*
 * Forwards a change of user id to Firebase Crashlytics only when TalrerelApplication.c() returns
 * true; a null id is sent as an empty string.
 */
package app.monitoring

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrerel.osmose.android.TalrerelApplication

/**
 * What the crash reports say of the app's state: the connected user. Nothing is sent while crash
 * reporting is off.
 */
object CrashlyticsHelper {
    @JvmStatic
    fun onUserIdChanged(userId: String?) {
        if (TalrerelApplication.c()) {
            FirebaseCrashlytics.getInstance().setUserId(userId ?: "")
        }
    }
}
