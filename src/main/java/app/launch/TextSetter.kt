package app.launch

import android.text.Spannable
import android.widget.TextView

/** Sets a text on a [TextView], as spannable when the text is [Spannable]. */
class TextSetter(
    destination: TextView,
    text: CharSequence?,
) : () -> Unit {
    @JvmField
    val text: CharSequence? = text

    @JvmField
    val destination: TextView = destination

    override fun invoke() {
        // Spannable text keeps its spans editable only with the SPANNABLE buffer type; other text
        // uses NORMAL.
        if (text is Spannable) {
            destination.setText(text, TextView.BufferType.SPANNABLE)
        } else {
            destination.setText(text, TextView.BufferType.NORMAL)
        }
    }
}
