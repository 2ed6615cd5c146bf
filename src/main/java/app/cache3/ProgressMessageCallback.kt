/*
 * Posts a download progress update onto the splash activity's UI queue. The update carries the
 * stored percentage, message and title with the inner dependencies. The values are fixed at
 * construction, so each instance always posts the same content.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import splashscreen.DownloadProgressUpdate
import splashscreen.SplashScreenDependencies

internal class ProgressMessageCallback(
    private val message: String,
    private val title: String,
    private val percentage: Int
) : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        val dependencies = receiver as SplashScreenDependencies
        SplashScreenActivity.uiQueue(dependencies.activity)
            .post(DownloadProgressUpdate(percentage, dependencies.dependencies, message, title))
    }
}
