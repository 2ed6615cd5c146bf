/*
 * Handles the start of a download on the splash screen. It casts the receiver to splash screen
 * dependencies, may start the tutorial animation, then moves the controller to the downloading
 * state, cancels its pending callbacks and switches the animation mode to animate.
 */
package app.cache3

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import app.launch.AnimationMode
import splashscreen.DownloadState
import splashscreen.SplashScreenDependencies
import splashscreen.TutorialGifLoader

internal object DownloadStartCallback : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        // The cast throws ClassCastException when the receiver is not a SplashScreenDependencies.
        val dependencies = receiver as SplashScreenDependencies
        val drawable = SplashScreenActivity.tutorialGif(dependencies.activity)
        val loadGif = TutorialGifLoader(drawable)
        // Only start the tutorial animation when it is enabled and has something to show
        if (!drawable.finished && drawable.holder != null) {
            loadGif()
        }
        SplashScreenController.setState(dependencies.dependencies, DownloadState.DOWNLOADING)
        SplashScreenController.cancelCallbacksFor(dependencies.dependencies)
        dependencies.dependencies.setAnimationMode(AnimationMode.ANIMATE)
    }
}
