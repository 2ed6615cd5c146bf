/*
 * Finds the dialog_webview_confirmation view through the holder's findView on each call.
 */
package app.dialog

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class WebViewConfirmationLookup(private val host: DialogButtonsHolder) : () -> View {
    override fun invoke(): View = host.findView(R.id.dialog_webview_confirmation)
}
