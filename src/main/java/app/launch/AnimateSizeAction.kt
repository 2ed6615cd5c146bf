/*
 * Sets a view's height or width, makes it visible, and starts a ResizeAnimation on it with the
 * given duration and optional interpolator.
 */
package app.launch

import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.Interpolator

class AnimateSizeAction(
    private val size: Int,
    private val axis: Int,
    private val view: View,
    private val duration: Long,
    private val interpolator: TimeInterpolator?,
    private val startOffset: Int,
    private val endOffset: Int,
    private val startPadding: Int,
    private val endPadding: Int,
    private val callback: () -> Unit,
    private val views: Array<View>,
) : () -> Unit {
    override fun invoke() {
        // The layout size is clamped to at least 1 pixel, so 0 or -5 become 1, while
        // ResizeAnimation still receives the raw size.
        val safeSize = maxOf(1, size)
        // An axis of 0 sets the height; any other value sets the width.
        if (0 == axis) {
            view.layoutParams.height = safeSize
        } else {
            view.layoutParams.width = safeSize
        }
        view.visibility = View.VISIBLE
        ResizeAnimation(
            view,
            size,
            startOffset,
            axis,
            endOffset,
            startPadding,
            endPadding,
            callback,
            views,
        ).also { animation ->
            animation.setDuration(duration)
            if (null != interpolator) {
                // Wraps the TimeInterpolator in a view Interpolator, the type that Animation
                // accepts.
                animation.interpolator = Interpolator { input -> interpolator.getInterpolation(input) }
            }
            view.startAnimation(animation)
        }
    }
}
