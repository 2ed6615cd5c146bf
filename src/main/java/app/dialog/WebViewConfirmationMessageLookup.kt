/*
 * Finds the dialog_webview_confirmation_message view through the holder and casts it to
 * TalrerelTextView; any other type fails the cast.
 */
package app.dialog

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class WebViewConfirmationMessageLookup(private val host: DialogButtonsHolder) :
    () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView =
        host.findView(R.id.dialog_webview_confirmation_message) as TalrerelTextView
}
