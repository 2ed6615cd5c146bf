/*
 * Starts the intent built by HomeNavigator.buildHomeIntent, adding FLAG_ACTIVITY_REORDER_TO_FRONT
 * so a matching activity already in the task is reused.
 */
package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity

/** Action opening settings */
internal class OpenSettingsAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        activity.startActivity(
            HomeNavigator.buildHomeIntent(activity)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }
}
