/*
 * Finds the webview_next button in the simple web view holder; the cast throws if the view is
 * another type.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageButton

class WebViewNextLookup(private val holder: WebViewSimpleHolder) : () -> TalrerelImageButton {

    override fun invoke() = holder.findView(R.id.webview_next) as TalrerelImageButton
}
