/*
 * Progress bar that animates changes to primary and secondary progress with two lazily built
 * animators, each frame writing straight to the superclass setter. A new value cancels the running
 * animation and starts from the value currently shown. Its duration depends on how long ago the
 * previous update came. Turning animation off cancels both animators, as does detaching, and the
 * companion helpers show a value immediately.
 */
package com.talrerel.osmose.android.util.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import kotlin.math.abs

class TalrerelProgressBar(context: Context, attrs: AttributeSet) :
    ProgressBar(context, attrs) {

    /**
     * Reads false while the superclass constructor runs, because field initializers have not run
     * yet, so any progress set from there goes straight to the superclass and the lazy animators
     * are not touched.
     */
    private var animatable: Boolean = true
    private var animationDisabled = false
    private val progressAnimator: ValueAnimator by lazy {
        ValueAnimator().apply {
            interpolator = Companion.interpolator
            // Frames call the superclass setter, so they never re-enter the animated setProgress
            // below.
            addUpdateListener { super.setProgress(it.animatedValue as Int) }
        }
    }
    /**
     * Zero until the first animated update, which makes that update get a zero duration and jump
     * to its value.
     */
    private var lastProgressTime = 0L
    private val secondaryProgressAnimator: ValueAnimator by lazy {
        ValueAnimator().apply {
            interpolator = Companion.interpolator
            addUpdateListener { super.setSecondaryProgress(it.animatedValue as Int) }
        }
    }
    private var lastSecondaryProgressTime = 0L

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animatable) {
            progressAnimator.cancel()
            secondaryProgressAnimator.cancel()
        }
    }

    @Synchronized
    fun setAnimationEnabled(enabled: Boolean) {
        animationDisabled = !enabled
        if (animationDisabled && animatable) {
            progressAnimator.cancel()
            secondaryProgressAnimator.cancel()
        }
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        if (animationDisabled || !animatable) {
            super.setProgress(progress)
            return
        }
        progressAnimator.cancel()
        // this.progress is the value on screen, which is mid-animation if one was just cancelled,
        // so the bar continues from where it stopped.
        progressAnimator.setIntValues(this.progress, progress)
        System.currentTimeMillis().also {
            progressAnimator.duration = animationDuration(
                this.progress,
                progress,
                max,
                lastProgressTime,
                it
            )
            lastProgressTime = it
        }
        progressAnimator.start()
    }

    @Synchronized
    override fun setSecondaryProgress(secondaryProgress: Int) {
        if (animationDisabled || !animatable) {
            super.setSecondaryProgress(secondaryProgress)
            return
        }
        secondaryProgressAnimator.cancel()
        // This uses the same scheme as setProgress, with its own animator and timestamp, so the
        // two values animate independently.
        secondaryProgressAnimator.setIntValues(this.secondaryProgress, secondaryProgress)
        System.currentTimeMillis().also {
            secondaryProgressAnimator.duration = animationDuration(
                this.secondaryProgress,
                secondaryProgress,
                max,
                lastSecondaryProgressTime,
                it
            )
            lastSecondaryProgressTime = it
        }
        secondaryProgressAnimator.start()
    }

    /** Shows a value of the running animation, without starting another one. */
    private fun showProgress(value: Int) = super.setProgress(value)

    private fun showSecondaryProgress(value: Int) = super.setSecondaryProgress(value)

    companion object {
        val interpolator = AccelerateDecelerateInterpolator()

        // Shows a value at once and leaves any running animator going, so that animator's next
        // frame overwrites it.
        @JvmStatic
        fun applyPrimaryProgress(bar: TalrerelProgressBar, value: Int) = bar.showProgress(value)

        @JvmStatic
        fun applySecondaryProgress(bar: TalrerelProgressBar, value: Int) = bar.showSecondaryProgress(value)

        // Spreads the change over the time since the previous update, in proportion to its share of the range
        private fun animationDuration(from: Int, to: Int, max: Int, lastUpdate: Long, now: Long): Long {
            // Returning zero here also keeps the division below from using a zero max.
            if (lastUpdate == 0L || max <= 0) return 0L
            // For example, moving 20 to 70 with max 100, 400 ms after the last update, gives 400 *
            // 50 / 100 = 200 ms.
            return (now - lastUpdate) * abs(to - from) / max
        }
    }
}
