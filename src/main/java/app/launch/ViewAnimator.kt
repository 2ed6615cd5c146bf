/*
 * Sets up and starts a single view transition. Callers create an animator, set the public fields,
 * then call start. start may wait for layout, startAfterDelay may post after startDelay, and
 * animate dispatches on the TransitionType, mostly to ViewUtils helpers. The side and bounce types
 * build their ObjectAnimators here. The fields are read at each step rather than captured at
 * creation, so changes made before a deferred run still apply. Expand and collapse need a non-null
 * view, while the side and bounce types call onEnd at once when the view is null.
 */
package app.launch

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator

class ViewAnimator(private val view: View?, private val type: TransitionType) {
    /**
     * For the side types, INSTANT applies the end state at once and ANIMATE runs an animator. Any
     * other mode leaves the view untouched and never calls onEnd.
     */
    @JvmField var mode: AnimationMode = AnimationMode.ANIMATE
    /**
     * Milliseconds. The bounce's scale step uses half of it, with integer division, so 201 gives
     * 100 ms.
     */
    @JvmField var duration: Long = 200
    /**
     * When null, the side types fall back to DecelerateInterpolator and bounce keeps the
     * animator's default.
     */
    @JvmField var interpolator: TimeInterpolator? = null
    @JvmField var onEnd: (() -> Unit)? = null
    /**
     * Read only by collapse, fade-out and slide. Expansions, fade-in, side and bounce ignore it.
     */
    @JvmField var hideOnEnd = false
    @JvmField var postOnLayout = false
    /**
     * Zero or negative runs right away on the calling thread. A positive value posts to the view,
     * which must then be non-null.
     */
    @JvmField var startDelay: Long = 0

    fun setMode(animType: AnimationMode) {
        mode = animType
    }


    /**
     * Read postOnLayout here. When it is set, the delayed start waits until ViewUtils reports the
     * view laid out.
     */
    fun start() {
        if (postOnLayout) {
            ViewUtils.runWhenLaidOut(view, Runnable { this.startAfterDelay() })
        } else {
            startAfterDelay()
        }
    }

    private fun startAfterDelay() {
        if (startDelay <= 0) {
            animate()
        } else {
            view!!.postDelayed(Runnable { this.animate() }, startDelay)
        }
    }

    private fun animate() {
        // The fade helpers take a vararg of views, so a null view becomes an empty array rather
        // than a null element.
        val viewsToAnimate = if (view == null) arrayOf<View>() else arrayOf(
            view
        )
        // Expand/collapse take 0 for height and 1 for width; slides take a direction of -1 or 1.
        when (type) {
            TransitionType.EXPAND_HEIGHT -> ViewUtils.expand(
                0,
                duration,
                interpolator,
                view!!,
                mode,
                onEnd,
                false
            )
            // Both width types expand horizontally. The last flag is true only for the no-content
            // variant.
            TransitionType.EXPAND_WIDTH, TransitionType.EXPAND_WIDTH_NO_CONTENT -> ViewUtils.expand(
                1,
                duration,
                interpolator,
                view!!,
                mode,
                onEnd,
                type == TransitionType.EXPAND_WIDTH_NO_CONTENT
            )
            TransitionType.COLLAPSE_HEIGHT -> ViewUtils.collapse(
                0,
                duration,
                interpolator,
                view!!,
                mode,
                onEnd,
                hideOnEnd
            )
            TransitionType.COLLAPSE_WIDTH -> ViewUtils.collapse(
                1,
                duration,
                interpolator,
                view!!,
                mode,
                onEnd,
                hideOnEnd
            )
            TransitionType.ALPHA_IN -> ViewUtils.fadeIn(
                mode,
                duration,
                interpolator,
                onEnd,
                *viewsToAnimate
            )
            TransitionType.ALPHA_OUT -> ViewUtils.fadeOut(
                mode,
                duration,
                hideOnEnd,
                interpolator,
                onEnd,
                *viewsToAnimate
            )
            TransitionType.TO_THE_BOTTOM -> ViewUtils.slideVertical(
                1,
                duration,
                interpolator,
                view,
                mode,
                onEnd,
                hideOnEnd
            )
            TransitionType.TO_THE_TOP -> ViewUtils.slideVertical(
                -1,
                duration,
                interpolator,
                view,
                mode,
                onEnd,
                hideOnEnd
            )
            TransitionType.TO_THE_LEFT -> ViewUtils.slideHorizontal(
                -1,
                duration,
                interpolator,
                view,
                mode,
                onEnd,
                hideOnEnd
            )
            TransitionType.TO_THE_RIGHT -> ViewUtils.slideHorizontal(
                1,
                duration,
                interpolator,
                view,
                mode,
                onEnd,
                hideOnEnd
            )
            // Moves the view from whatever horizontal offset it holds back to 0, so a view that
            // was never offset appears with no movement.
            TransitionType.FROM_SIDE_HORIZONTAL -> {
                // Local copies fix these values for this run before any animator is built.
                val interpolator = interpolator
                val onEnd = onEnd
                if (view == null) {
                    onEnd?.invoke()
                    return
                }
                when (mode) {
                    AnimationMode.INSTANT -> {
                        view.translationX = 0f
                        view.visibility = View.VISIBLE
                        onEnd?.invoke()
                    }
                    AnimationMode.ANIMATE -> {
                        view.visibility = View.VISIBLE
                        // Starts from the current translationX, for example -300f, and ends at 0
                        // over duration.
                        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.translationX, 0f).setDuration(duration)
                        animator.interpolator = interpolator ?: DecelerateInterpolator()
                        animator.addListener(AnimatorEndAction(animator, onEnd, 0))
                        animator.start()
                    }
                    else -> {}
                }
            }
            TransitionType.FROM_SIDE_VERTICAL -> {
                val interpolator = interpolator
                val onEnd = onEnd
                if (view == null) {
                    onEnd?.invoke()
                    return
                }
                when (mode) {
                    AnimationMode.INSTANT -> {
                        view.translationY = 0f
                        view.visibility = View.VISIBLE
                        onEnd?.invoke()
                    }
                    AnimationMode.ANIMATE -> {
                        view.visibility = View.VISIBLE
                        // Same as the horizontal case, on the Y axis, from the current
                        // translationY to 0.
                        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, 0f).setDuration(duration)
                        animator.interpolator = interpolator ?: DecelerateInterpolator()
                        animator.addListener(AnimatorEndAction(animator, onEnd, 1))
                        animator.start()
                    }
                    else -> {}
                }
            }
            // Scales the view up to 1.8 in half the duration. The listener receives the full
            // duration and onEnd.
            TransitionType.BOUNCE -> {
                val duration = duration
                val interpolator = interpolator
                val onEnd = onEnd
                if (view == null) {
                    onEnd?.invoke()
                    return
                }
                // With a single value, each holder animates from the view's current scale to 1.8
                // on both axes.
                val anim = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.8f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.8f)
                ).setDuration(duration / 2)
                anim.addListener(
                    ScaleFadeAnimatorListener(view, anim, duration, onEnd)
                )
                // The interpolator is only replaced when one is set, so bounce never forces
                // DecelerateInterpolator.
                if (interpolator != null) {
                    anim.interpolator = interpolator
                }
                anim.start()
            }
            else -> {}
        }
    }

    /**
     * Also the factory of animators, under the names the callers read it by.
     */
    companion object : AnimationFactory {
        /**
         * Both names point to the companion itself, so Java callers get a static field that holds
         * the factory.
         */
        @JvmField val companion: Companion = this
        @JvmField val CREATOR: Companion = this

        fun createAnimation(view: View?, type: TransitionType): ViewAnimator = ViewAnimator(view, type)

        /**
         * Skips the layout wait even when postOnLayout is set. startDelay still applies.
         */
        fun runDeferred(animator: ViewAnimator) {
            animator.startAfterDelay()
        }
    }
}
