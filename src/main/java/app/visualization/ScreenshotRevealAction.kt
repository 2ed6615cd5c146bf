/*
 * Shows the current screenshot when its file exists. The host is flagged as shown, and Glide loads
 * the file with the controller's default options into the screenshot image. The container and
 * close button get click listeners bound to the fragment's event listener, and the background
 * fades in.
 */
package app.visualization

import app.core.ServiceLocator
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ScreenshotRevealAction(
    private val manager: ScreenshotHost,
    private val fragment: VisualizationMainFragment
) : (VisualizationController) -> Unit {

    override fun invoke(controller: VisualizationController) {
        val screenshot = ServiceLocator.getPrimaryModel()
            .inputRouter
            .screenshotFile
        // A null or deleted file skips everything in this block, yet the toolbar below is
        // refreshed either way.
        if (screenshot != null &&
            screenshot.exists()
        ) {
            manager.shown = true
            val animType: AnimationMode = AnimationMode.ANIMATE
            val eventManager = VisualizationMainFragment.getEventListener(fragment)
            val options = VisualizationController.defaultOptions
            val glideRequest = Glide.with(controller.context)
                .asDrawable()
                .load(screenshot)
                .apply(options)
            controller.screenshot
                .image
                .value
                .set(glideRequest)
            // ScreenshotClickListener's second argument tells the sources apart: 0 for the
            // container and 1 for the close button.
            controller.screenshot
                .container
                .value
                .setOnClickListener(
                    ScreenshotClickListener(eventManager, 0)
                )
            controller.screenshot
                .closeButton
                .value
                .setOnClickListener(
                    ScreenshotClickListener(eventManager, 1)
                )
            ViewAnimator.createAnimation(
                controller.screenshot.background.value,
                TransitionType.ALPHA_IN
            ).apply {
                mode = animType
                start()
            }
        }
        fragment.refreshToolbar()
    }
}
