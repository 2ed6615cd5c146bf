/*
 * Generic wrapper over ObjectAnimator.ofFloat that spreads the vararg values into it and returns
 * the animator unstarted.
 */
package app.launch

import android.animation.ObjectAnimator
import android.util.Property

/**
 * Builds a float property animator for a target; hands on to ObjectAnimator.ofFloat.
 */
object AnimatorFactory {
    @JvmStatic
    fun <T> animateProperty(target: T, property: Property<T, Float>, vararg values: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(target, property, *values)
}
