/*
 * Brings a help target's view in and fades it, running onEnd when the fade ends. If the target is
 * a different object from current, the view first jumps instantly to the side and hides. It then
 * slides back from the side with an overshoot over 250.
 */
package app.overlay

import android.view.animation.OvershootInterpolator

import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout

class SwapHelpViewAction(
    val target: HelpTarget,
    val current: HelpTarget?,
    val layout: TalrerelButtonLayout,
    val onEnd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (target !== current) {
            ViewAnimator.createAnimation(target.view, TalrerelButtonLayout.toTheSideOf(layout)).apply {
                hideOnEnd = true
                mode = AnimationMode.INSTANT
                start()
            }
            ViewAnimator.createAnimation(target.view, TalrerelButtonLayout.fromSideOf(layout)).apply {
                interpolator = OvershootInterpolator(1.2f)
                this.duration = 250
                start()
            }
        }
        // Alpha is set to zero first so the fade always starts invisible, even when the target is
        // unchanged.
        target.view.alpha = 0.0f
        ViewAnimator.createAnimation(target.view, TransitionType.ALPHA_IN).apply {
            this.duration = 250
            // The qualified this passes the action's own onEnd to the animator, not the animator's
            // property.
            this.onEnd = ForwardAction(this@SwapHelpViewAction.onEnd)
            start()
        }
    }
}
