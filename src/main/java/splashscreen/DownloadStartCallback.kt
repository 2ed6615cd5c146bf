/*
 * When invoked with the receiver, queues a CredentialsSaveAction on the activity's UI queue
 * instead of running it inline. The action carries the controller, the activity and the autoLogin
 * flag.
 */
package splashscreen

import app.cache3.ConfigReceiver
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController

/**
 * Once the content store is ready: takes the credentials (flavour defaults, stored ones or the
 * form) and, with autoLogin, starts the download with them.
 */
class DownloadStartCallback(
    private val controller: SplashScreenController,
    private val activity: SplashScreenActivity,
    private val autoLogin: Boolean,
) : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        // Posting defers the action until the queue runs it, after invoke has returned.
        SplashScreenActivity.uiQueue(activity).post(CredentialsSaveAction(controller, activity, autoLogin))
    }
}
