package app.launch

import android.text.style.ClickableSpan
import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * A [ClickableSpan] that opens a dialog titled with the app name and showing [text].
 */
class TextLinkSpan(
    @JvmField val text: String,
) : ClickableSpan() {
    /**
     * The dialog uses the clicked view's context, so it shows over that view's screen.
     */
    override fun onClick(widget: View) {
        val context = widget.context
        MessageDialogs.show(
            context,
            app.merged.TextHelpers.stringOf(context, R.string.app_name),
            content = text,
        )
    }
}
