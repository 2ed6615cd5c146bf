/*
 * Supplies a 200 ms AutoTransition with a decelerating interpolator, built once per RatingDialog.
 */
package app.dialog

import android.view.animation.DecelerateInterpolator
import androidx.transition.AutoTransition
import androidx.transition.TransitionSet

object RatingTransitionProvider: Function0<TransitionSet> {

    override fun invoke(): TransitionSet {
        return AutoTransition().setDuration(200L).setInterpolator(DecelerateInterpolator())
    }
}
