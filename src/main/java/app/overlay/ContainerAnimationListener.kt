/*
 * Updates a container's help view from animator ticks, and the fixed phase picks the work. Phase 0
 * and phase 1 share helpViewSize, so phase 1 lays out with the width phase 0 last stored. Phase 1
 * recomputes the help bounds from the current step, height and width. It then measures and
 * positions the big help view inside them. For example, at width 300 and height 120 the view is
 * measured to at most 300 by 120.
 */
package app.overlay

import android.animation.ValueAnimator
import android.view.View

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

// Phase 0 animates the help view width, phase 1 its height and relayout, any other phase just redraws.
class ContainerAnimationListener(
    val container: TalrerelButtonContainer,
    val phase: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (phase) {
            0 -> container.helpViewSize.x = (animation.animatedValue as Int)
            // Once the help step is null, for example after ClearHelpAction runs, height updates
            // stop and the view is not laid out again.
            1 -> if (container.helpStep != null) {
                container.helpViewSize.y = (animation.animatedValue as Int)
                // Only the first value of the returned pair is used, split into left, top, right
                // and bottom edges.
                container.computeHelpBounds(
                    container.helpStep!!,
                    container.helpViewSize.y,
                    container.helpViewSize.x
                ).first.let { (paddingLeft, paddingTop, paddingRight, paddingBottom) ->
                    container.bigHelpView?.apply {
                        // AT_MOST lets the view measure smaller than the animated size but not
                        // larger.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(
                                container.helpViewSize.x,
                                View.MeasureSpec.AT_MOST
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                container.helpViewSize.y,
                                View.MeasureSpec.AT_MOST
                            )
                        )
                        layout(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    }
                }
            }
            // Phase 2 does the same as every other unknown phase.
            2 -> container.postInvalidate()
            else -> container.postInvalidate()
        }
    }
}
