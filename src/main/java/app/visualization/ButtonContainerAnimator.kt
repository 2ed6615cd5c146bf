/*
 * Slides the four edge button layouts off screen and then shows the top bar with animation. Left
 * and top move by minus their own width or height, and right and bottom by plus it. All four use
 * the same 200 ms decelerating animation.
 */
package app.visualization

import android.animation.TimeInterpolator
import android.view.animation.DecelerateInterpolator
import app.launch.AnimationMode
import app.launch.ViewUtils
import app.overlay.OverlaySide

/**
 * The moves are relative to each container's current translation, so each run shifts the
 * containers one more span. The trailing Unit makes the lambda return Unit whatever
 * updateTopBarVisibility returns.
 */
val ButtonContainerAnimator = { controller: VisualizationController ->
    val buttonContainer = controller.buttonContainer
    val leftContainer = buttonContainer.getButtonLayout(OverlaySide.LEFT)
    val rightContainer = buttonContainer.getButtonLayout(OverlaySide.RIGHT)
    val topContainer = buttonContainer.getButtonLayout(OverlaySide.TOP)
    val bottomContainer = buttonContainer.getButtonLayout(OverlaySide.BOTTOM)
    val duration = 200
    val interpolator: TimeInterpolator = DecelerateInterpolator(1.4f)
    leftContainer.animate().setInterpolator(interpolator)
        .translationXBy(-ViewUtils.width(leftContainer))
        .setDuration(duration.toLong())
        .start()
    rightContainer.animate().setInterpolator(interpolator)
        .translationXBy(ViewUtils.width(rightContainer))
        .setDuration(duration.toLong())
        .start()
    topContainer.animate().setInterpolator(interpolator)
        .translationYBy(-ViewUtils.height(topContainer))
        .setDuration(duration.toLong())
        .start()
    bottomContainer.animate().setInterpolator(interpolator)
        .translationYBy(ViewUtils.height(bottomContainer))
        .setDuration(duration.toLong())
        .start()
    controller.topBar.updateTopBarVisibility(AnimationMode.ANIMATE, true)
    Unit
}
