package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity

/** Action opening settings */
internal class OpenSettingsAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        val context = activity
        // Settings opens through the home intent, with REORDER_TO_FRONT reusing any running
        // instance.
        context.startActivity(
            HomeNavigator.buildHomeIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }
}
