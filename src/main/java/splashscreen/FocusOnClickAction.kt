/*
 * Click handler that hands RequestFocusAction to the splash view holder, which moves focus to the
 * password field.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

class FocusOnClickAction(
    private val activity: SplashScreenActivity,
) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.viewHolder().withView(RequestFocusAction)
    }
}
