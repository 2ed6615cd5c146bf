/*
 * Fades the wrapped RecyclerView in with an alpha-in animation that lasts 100 ms. The screen
 * argument is not used.
 */
package app.catalog.ui

import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import app.launch.TransitionType
import app.launch.ViewAnimator

class RecyclerFadeInAnimator(
    private val view: RecyclerView
) : (ConfiguratorScreen) -> Unit {
    override fun invoke(screen: ConfiguratorScreen) {
        val animator = ViewAnimator.createAnimation(view, TransitionType.ALPHA_IN)
        animator.duration = 100L
        animator.start()
    }
}
