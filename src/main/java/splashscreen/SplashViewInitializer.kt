/*
 * When invoked, hides the keyboard for the given view, then has the activity's home view holder
 * run FocusRequestAction on its HomeView.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import app.launch.hideKeyboard

internal class SplashViewInitializer(
    private val activity: SplashScreenActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        view.hideKeyboard()
        activity.homeViewHolder.withView(
            FocusRequestAction
        )
    }
}
