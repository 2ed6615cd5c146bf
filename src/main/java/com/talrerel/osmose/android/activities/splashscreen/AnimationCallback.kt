/*
 * A content-store callback that posts a SplashScreenRenderer, built from its controller, activity,
 * animated flag and animation mode, to the activity's UI queue.
 */
package com.talrerel.osmose.android.activities.splashscreen

import app.cache3.ConfigReceiver
import app.launch.AnimationMode

/**
 * Once the content store is ready: shows the controller's state on the splash view (the layout
 * changes too, unless `animated` says they already run).
 */
internal class AnimationCallback(
    private val controller: SplashScreenController,
    private val activity: SplashScreenActivity,
    private val animated: Boolean,
    private val animationMode: AnimationMode,
) : (ConfigReceiver) -> Unit {
    override fun invoke(receiver: ConfigReceiver) {
        // The UI queue runs the renderer on the main thread, and only while the splash views still
        // exist.
        SplashScreenActivity.uiQueue(activity).post(SplashScreenRenderer(controller, activity, animated, animationMode))
    }
}
