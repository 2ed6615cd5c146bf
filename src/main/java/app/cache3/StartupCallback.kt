/*
 * Posts a form reset update to the splash activity's UI queue and gives it both the inner
 * dependencies and the activity. It keeps no state, so one object serves every call.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import splashscreen.ResetFormUpdate
import splashscreen.SplashScreenDependencies

internal object StartupCallback : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        val dependencies = receiver as SplashScreenDependencies
        val activity = dependencies.activity
        SplashScreenActivity.uiQueue(activity)
            .post(ResetFormUpdate(dependencies.dependencies, activity))
    }
}
