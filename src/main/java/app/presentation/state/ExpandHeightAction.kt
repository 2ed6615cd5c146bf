/*
 * Rebuilds and refills the presenter's form fields, then animates its grid expanding to wrap its
 * content, and fades the grid in when the expansion ends.
 */
package app.presentation.state

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.launch.TransitionType
import app.launch.ViewAnimator

internal class ExpandHeightAction(private val presenter: SearchFormView<*>) : () -> Unit {
    override fun invoke() {
        presenter.rebuildFields()
        presenter.fillFieldTexts()
        presenter.grid.layoutParams.height = WRAP_CONTENT
        ViewAnimator.Companion.createAnimation(presenter.grid, TransitionType.EXPAND_HEIGHT)
            .apply { interpolator = FastOutSlowInInterpolator() }
            .apply { onEnd = GridFadeInAction(presenter) }
            .start()
    }
}
