/*
 * Returns the loading view from the WebViewHolder on each call, with no cast.
 */
package app.ui2

import android.view.View
import com.talrerel.osmose.android.duvivier.R

public class WebViewLoadingFunction(
  private val webViewForm: WebViewHolder,
) : () -> View {
  public override fun invoke(): View =
      webViewForm.findView(R.id.webview_loading)
}
