/*
 * Looks up the web view in the WebViewHolder on each call; the cast throws for another view type.
 */
package app.ui2

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelWebView

public class WebViewFunction(
  private val webViewForm: WebViewHolder,
) : () -> TalrerelWebView {
  public override fun invoke(): TalrerelWebView =
      webViewForm.findView(R.id.webview) as TalrerelWebView
}
