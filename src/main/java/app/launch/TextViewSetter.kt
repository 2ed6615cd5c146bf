/*
 * Sets the view's text through ViewUtils, with no animation.
 */
package app.launch

import android.widget.TextView

class TextViewSetter(
    val view: TextView,
    val sequence: CharSequence
) : Function0<Unit> {
    override fun invoke() = ViewUtils.setText(view, sequence)
}
