/*
 * When invoked, hands a SplashScreenStartup built from the controller and the controller's
 * activity to that activity's view holder through withView.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenStartup as ViewAction

class ActivityPostAction(
    private val presenter: SplashScreenController,
) : () -> Unit {

    override fun invoke() {
        val activity = presenter.activity
        activity.viewHolder().withView(
            ViewAction(presenter, activity)
        )
    }
}
