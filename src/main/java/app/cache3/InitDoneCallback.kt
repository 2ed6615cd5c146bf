/*
 * Ends the splash screen after initialization by asking the controller to finish for the
 * receiver's inner dependencies.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import splashscreen.SplashScreenDependencies

internal object InitDoneCallback : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        val dependencies = receiver as SplashScreenDependencies
        SplashScreenController.finishSplashFor(dependencies.dependencies)
    }
}
