/*
 * Plays the entrance of a showcase after ShowcaseProvider's init schedules it with runOnLayout.
 * Two INSTANT animations first put the background and panel in their hidden start states. Then a
 * 300 ms fade-in and a decelerating 300 ms slide-in bring them back. Only after that is the
 * container, which init left INVISIBLE, made visible.
 */
package app.android.base

import android.view.View
import android.view.animation.DecelerateInterpolator
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator

class ShowcaseEnterAnimation(
    private val showcase: ShowcaseProvider,
) : Function0<Unit> {
    override fun invoke() {
        // These INSTANT animations must start before the timed ones, so that the timed ones begin
        // from the hidden state.
        ViewAnimator.Companion
            .createAnimation(
                view = showcase.background,
                type = TransitionType.ALPHA_OUT,
            ).also { thisAnimator ->
                thisAnimator.setMode(AnimationMode.INSTANT)
                thisAnimator.start()
            }
        ViewAnimator.Companion
            .createAnimation(
                view = showcase.contentWrapper ?: showcase.content,
                type = TransitionType.TO_THE_BOTTOM,
            ).also { thisAnimator ->
                thisAnimator.mode = AnimationMode.INSTANT
                thisAnimator.start()
            }
        ViewAnimator.Companion
            .createAnimation(
                view = showcase.background,
                type = TransitionType.ALPHA_IN,
            ).also { thisAnimator ->
                thisAnimator.duration = 300L
                thisAnimator.start()
            }
        ViewAnimator.Companion
            .createAnimation(
                view = showcase.contentWrapper ?: showcase.content,
                type = TransitionType.FROM_SIDE_VERTICAL,
            ).also { thisAnimator ->
                thisAnimator.interpolator = DecelerateInterpolator()
                thisAnimator.duration = 300L
                thisAnimator.start()
            }

        // The container is revealed only now, so the panel never shows in its resting position
        // before the animations begin.
        showcase.container.setVisibility(View.VISIBLE)
    }
}
