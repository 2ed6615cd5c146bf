/*
 * Builds a new int ValueAnimator using the progress bar's shared interpolator. ViewInvalidator
 * kind 0 passes each frame's value to the bar as primary progress. The animator is created with no
 * values, so the caller sets its range.
 */
package app.android.base

import android.animation.ValueAnimator
import com.talrerel.osmose.android.util.views.TalrerelProgressBar

class PrimaryProgressAnimator(
    private val bar: TalrerelProgressBar,
) : Function0<ValueAnimator> {
    override fun invoke(): ValueAnimator =
        ValueAnimator.ofInt().also { thisAnimator ->
            thisAnimator.setInterpolator(TalrerelProgressBar.interpolator)
            thisAnimator.addUpdateListener(ViewInvalidator(bar, 0))
        }
}
