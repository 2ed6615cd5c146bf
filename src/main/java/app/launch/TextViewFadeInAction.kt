/*
 * Sets the text at once, then fades the view in with an alpha animation of the given duration,
 * running onEnd when it finishes.
 */
package app.launch

import android.widget.TextView

class TextViewFadeInAction(
    val view: TextView,
    val sequence: CharSequence,
    val duration: Long,
    val onEnd: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        ViewUtils.setText(view, sequence)
        val animator = ViewAnimator.createAnimation(view, TransitionType.ALPHA_IN)
        animator.duration = duration
        animator.onEnd = onEnd
        animator.start()
    }
}
