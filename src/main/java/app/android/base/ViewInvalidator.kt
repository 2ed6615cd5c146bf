/*
 * Forwards each animation frame to a view, with the behaviour chosen by kind. Kinds 0 and 1 pass
 * the animator's int value to the progress bar as primary or secondary progress. Any other kind
 * only invalidates a TalrerelAnimatedView. The view and the animated value must match these casts,
 * or the first frame throws ClassCastException.
 */
package app.android.base

import android.animation.ValueAnimator
import android.view.View
import com.talrerel.osmose.android.util.views.TalrerelAnimatedView
import com.talrerel.osmose.android.util.views.TalrerelProgressBar

class ViewInvalidator(
    private val view: View,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 ->
                TalrerelProgressBar.applyPrimaryProgress(
                    view as TalrerelProgressBar,
                    animator.animatedValue as Int,
                )
            1 ->
                TalrerelProgressBar.applySecondaryProgress(
                    view as TalrerelProgressBar,
                    animator.animatedValue as Int,
                )
            else -> (view as TalrerelAnimatedView).invalidate()
        }
    }
}
