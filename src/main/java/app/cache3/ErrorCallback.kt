/*
 * Shows an error on the splash activity, built from the report for the stored throwable. The
 * stored recreate flag is passed through unchanged.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import splashscreen.SplashScreenDependencies

internal class ErrorCallback(
    private val recreate: Boolean,
    private val exception: Throwable?
) : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        val dependencies = receiver as SplashScreenDependencies
        // With a null exception nothing is shown and the call has no effect.
        exception?.let {
            val activity = dependencies.activity
            SplashScreenActivity.showError(
                activity,
                app.merged.TextHelpers.errorReportOf(activity, it),
                recreate
            )
        }
    }
}
