package app.launch

import android.view.View

/**
 * Only exposes a static factory for view animators.
 */
interface AnimationFactory {
    companion object {
        /**
         * Creates a [ViewAnimator] running the given animation on the target view.
         */
        @JvmStatic
        fun createAnimation(
            target: View?,
            animation: TransitionType,
        ): ViewAnimator =
            ViewAnimator(target, animation)
    }
}
