/*
 * Hides the home view's secondary controller with animation; the companion keeps one shared
 * instance for reuse.
 */
package app.core.filter

import app.launch.AnimationMode

class AnimatedHomeViewAlt : (HomeView) -> Unit {
    override fun invoke(view: HomeView) {
        view.secondaryController.hide(AnimationMode.ANIMATE)
    }

    companion object {
        val instance = AnimatedHomeViewAlt()
    }
}
