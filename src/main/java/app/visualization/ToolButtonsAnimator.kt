/*
 * Returns the button container's left, right, top and bottom layouts to zero translation, either
 * at once or over a 200 ms decelerating slide, depending on the instant flag. It then asks the top
 * bar to update its visibility with animation.
 */
package app.visualization

import android.view.animation.DecelerateInterpolator
import app.launch.AnimationMode
import app.overlay.OverlaySide

class ToolButtonsAnimator(private val instant: Boolean) :
  (VisualizationController) -> Unit {
  override fun invoke(controller: VisualizationController) {
    val animationMode = if (instant) AnimationMode.INSTANT else AnimationMode.ANIMATE
    val buttonContainer = controller.buttonContainer
    val leftViews = buttonContainer.getButtonLayout(OverlaySide.LEFT)
    val rightViews = buttonContainer.getButtonLayout(OverlaySide.RIGHT)
    val topViews = buttonContainer.getButtonLayout(OverlaySide.TOP)
    val bottomViews = buttonContainer.getButtonLayout(OverlaySide.BOTTOM)

    when (animationMode) {
      AnimationMode.INSTANT -> {
        leftViews.run {
          // Stopping any running or pending animation first keeps an older slide from finishing
          // later and moving the layout off zero again.
          clearAnimation()
          animate().cancel()
          // Left and right layouts move along X; top and bottom layouts move along Y.
          translationX = 0f
        }
        rightViews.run {
          clearAnimation()
          animate().cancel()
          translationX = 0f
        }
        topViews.run {
          clearAnimation()
          animate().cancel()
          translationY = 0f
        }
        bottomViews.run {
          clearAnimation()
          animate().cancel()
          translationY = 0f
        }
      }
      AnimationMode.ANIMATE -> {
        // One interpolator instance and the same 200 ms duration are shared by all four slides, so
        // the slides start and end together.
        val interpolator = DecelerateInterpolator(1.4f)
        val duration = 200L
        leftViews.run {
          clearAnimation()
          animate().cancel()
          animate().setInterpolator(interpolator).translationX(0f).setDuration(duration).start()
        }
        rightViews.run {
          clearAnimation()
          animate().cancel()
          animate().setInterpolator(interpolator).translationX(0f).setDuration(duration).start()
        }
        topViews.run {
          clearAnimation()
          animate().cancel()
          animate().setInterpolator(interpolator).translationY(0f).setDuration(duration).start()
        }
        bottomViews.run {
          clearAnimation()
          animate().cancel()
          animate().setInterpolator(interpolator).translationY(0f).setDuration(duration).start()
        }
      }
      else -> {
      }
    }
    // Runs in both modes, always passing ANIMATE and true.
    controller.topBar.updateTopBarVisibility(AnimationMode.ANIMATE, true)
  }
}
