/*
 * On every animation frame, writes the current integer into one axis of the container's help size
 * and requests a new layout.
 */
package help

import android.animation.ValueAnimator
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

/** Resizes the help bubble while its size animates: kind 0 sets the width, 1 the height. */
class HelpSizeListener(
    private val layout: TalrerelButtonContainer,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Ints, as ValueAnimator.ofInt does; any other type fails the
        // cast.
        val value = animation.animatedValue as Int
        if (kind == 0) layout.helpViewSize.x = value else layout.helpViewSize.y = value
        layout.requestLayout()
    }
}
