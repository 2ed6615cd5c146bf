package app.launch

import android.view.View

/**
 * Only exposes a static factory for view animators.
 */
class AnimationFactory {
    companion object {
        /**
         * Creates a [ViewAnimator] running the given animation on the target view.
         */
        @JvmStatic
        fun createAnimation(
            target: View,
            animation: BoxGroup,
        ): ViewAnimator =
            ViewAnimator(target, animation, null)
    }
}
