/*
 * Cross-fades a TextView's text between two scenes by animating the alpha of its text colour.
 * Start and end text and colour are captured under the two keys. createAnimator compares the two
 * texts and, depending on behavior, builds a fade-out animator, a fade-in animator or both, and
 * plays them one after the other. Listeners on the animators swap the text at the right moment and
 * leave the final colour in place.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionValues
import app.launch.VisibilityAnimatorListener2

/**
 * Transition of a text view's text. behavior 0 swaps the text at once, 1 fades the old text out
 * before the swap, 2 fades the new text in after it, 3 does both.
 */
class AnimatedView : Transition() {
    /**
     * Values other than 1, 2 or 3 act like 0: the text is set directly and no animation runs.
     */
    var behavior: Int = 0

    override fun getTransitionProperties(): Array<String> = PROPERTIES

    override fun captureStartValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    override fun captureEndValues(transitionValues: TransitionValues) = captureValues(transitionValues)

    private fun captureValues(transitionValues: TransitionValues) {
        // Views that are not TextViews record nothing, so createAnimator returns null for them.
        val view = transitionValues.view as? TextView ?: return
        transitionValues.values[TEXT] = view.text
        transitionValues.values[COLOR] = view.currentTextColor
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // A view that is present in only one of the two scenes gets no animation.
        if (startValues == null || endValues == null) return null
        val view = endValues.view as? TextView ?: return null
        val startText = startValues.values[TEXT] as CharSequence? ?: ""
        val endText = endValues.values[TEXT] as CharSequence? ?: ""
        // The texts are compared as plain strings, so a change in styling spans alone does not
        // animate.
        if (startText.toString() == endText.toString()) return null
        val startColor = startValues.values[COLOR] as Int
        val endColor = endValues.values[COLOR] as Int
        // For example, behavior 3 sets both flags: the old text fades to alpha 0, is replaced, and
        // the new text fades up to its colour's alpha.
        val fadeOut = behavior == 1 || behavior == 3
        val fadeIn = behavior == 2 || behavior == 3
        if (!fadeOut && !fadeIn) {
            view.text = endText
            return null
        }
        // The old text stays shown until it has faded out.
        if (fadeOut) view.text = startText
        val animators = ArrayList<Animator>()
        if (fadeOut) {
            // The fade runs from the old colour's own alpha down to 0, for example from 255 for an
            // opaque colour.
            animators += ValueAnimator.ofInt(Color.alpha(startColor), 0).apply {
                addUpdateListener(TextColorAnimator(view, startColor, 0))
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.text = endText
                        // Without a fade-in afterwards, nothing else would restore the colour, so
                        // the end colour is set here.
                        if (!fadeIn) view.setTextColor(endColor)
                    }
                })
            }
        }
        if (fadeIn) {
            animators += ValueAnimator.ofInt(0, Color.alpha(endColor)).apply {
                addUpdateListener(TextColorAnimator(view, endColor, 1))
                // A cancelled fade leaves the text in its end color.
                addListener(VisibilityAnimatorListener2(this@AnimatedView, view, endColor))
                // With no fade-out before it, the text is swapped when the fade-in starts rather
                // than when the animator is created.
                if (!fadeOut) {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            view.text = endText
                        }
                    })
                }
            }
        }
        // Playing the animators in sequence keeps the fade-in from starting before the fade-out
        // has swapped the text.
        return AnimatorSet().apply { playSequentially(animators) }
    }

    private companion object {
        /**
         * The keys are prefixed with the package and class so they do not clash with values
         * captured by other transitions.
         */
        const val TEXT = "app:AnimatedView:text"
        const val COLOR = "app:AnimatedView:textColor"
        val PROPERTIES = arrayOf(TEXT, COLOR)
    }
}
