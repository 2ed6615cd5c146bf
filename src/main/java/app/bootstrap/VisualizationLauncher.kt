/*
 * Starts the visualization from the bridge's current AppCompatActivity. It picks the landscape
 * activity when the is_tablet resource is true and the portrait one otherwise, and does nothing
 * when no activity is recorded.
 */
package app.bootstrap

import android.content.Intent
import app.ui2.LinkActivityFlags
import com.talrerel.osmose.android.activities.VisualizationActivityLandscape
import com.talrerel.osmose.android.activities.VisualizationActivityPortrait
import com.talrerel.osmose.android.duvivier.R

/**
 * Launches the visualization from the current activity.
 * The concrete [VisualizationActivity] subclass is chosen by screen size.
 */
internal class VisualizationLauncher(
    private val host: ConfiguratorBridge,
) : () -> Unit {
    override fun invoke() {
        host.appCompatActivity?.let { hostActivity ->
            val targetClass =
                if (hostActivity.resources.getBoolean(
                        R.bool.is_tablet,
                    )
                ) {
                    VisualizationActivityLandscape::class.java
                } else {
                    VisualizationActivityPortrait::class.java
                }

            Intent(hostActivity, targetClass).let {
                // The link flags go on the intent before startActivity, since the intent is read
                // when the activity starts.
                LinkActivityFlags.addLinkFlags(hostActivity, it)
                hostActivity.startActivity(it)
            }
        }
    }
}
