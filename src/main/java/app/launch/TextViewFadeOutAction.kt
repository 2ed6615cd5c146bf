/*
 * Sets the text through ViewUtils.setTextAnimated, passing duration, the animate flag and onEnd
 * through unchanged.
 */
package app.launch

import android.widget.TextView

class TextViewFadeOutAction(
    val view: TextView,
    val sequence: CharSequence,
    val duration: Long,
    val animate: Boolean,
    val onEnd: () -> Unit
) : Function0<Unit> {
    override fun invoke() = ViewUtils.setTextAnimated(view, sequence, duration, animate, onEnd)
}
