/*
 * Posts a download start update onto the splash activity's UI queue. It carries the stored
 * percentage, message and title with the inner dependencies, passed in the same order the progress
 * callback uses.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import splashscreen.DownloadStartUpdate
import splashscreen.SplashScreenDependencies

internal class ResultMessageCallback(
    private val message: String,
    private val title: String,
    private val percentage: Int
) : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        val dependencies = receiver as SplashScreenDependencies
        SplashScreenActivity.uiQueue(dependencies.activity)
            .post(DownloadStartUpdate(percentage, dependencies.dependencies, message, title))
    }
}
