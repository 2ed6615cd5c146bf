/*
 * Java-visible static field exposing the framework's View.ALPHA property for animators that take a
 * typed Property.
 */
package app.launch

import android.util.Property
import android.view.View

/**
 * View properties that AnimatorFactory animates; each is the framework's own View property.
 */
object AnimatedProperty {
    @JvmField
    val ALPHA: Property<View, Float> = View.ALPHA
}
