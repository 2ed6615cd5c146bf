/*
 * Hides the home view's secondary controller with animation; the companion holds one shared
 * instance for reuse.
 */
package app.core.filter

import app.launch.AnimationMode

class AnimatedHomeView : (HomeView) -> Unit {
    override fun invoke(view: HomeView) {
        view.secondaryController.hide(AnimationMode.ANIMATE)
    }

    companion object {
        val instance = AnimatedHomeView()
    }
}
