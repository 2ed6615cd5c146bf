/*
 * Restarts the splash screen activity when showRetry is true, and otherwise finishes it, so the
 * user either retries or leaves.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

internal class ExitOrRetryHandler(
    private val activity: SplashScreenActivity
) : (Boolean, Int) -> Unit {
    override fun invoke(
        showRetry: Boolean,
        position: Int
    ) {
        if (showRetry) {
            activity.restart(true)
        } else {
            activity.finish()
        }
    }
}
