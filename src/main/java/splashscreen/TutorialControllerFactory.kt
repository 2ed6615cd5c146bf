/*
 * Builds a new SplashScreenAnimator for the splash screen activity on every call.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

class TutorialControllerFactory(
    private val activity: SplashScreenActivity
) : () -> SplashScreenAnimator {
    override fun invoke(): SplashScreenAnimator {
        return SplashScreenAnimator(activity)
    }
}
