/*
 * Looks up the form title in the WebViewHolder on each call; the cast throws if that view is not a
 * TalrerelTextView.
 */
package app.ui2

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

public class TitleViewFunction(
  private val webViewForm: WebViewHolder,
) : () -> TalrerelTextView {
  public override fun invoke(): TalrerelTextView =
      webViewForm.findView(R.id.webviewform_title) as TalrerelTextView
}
