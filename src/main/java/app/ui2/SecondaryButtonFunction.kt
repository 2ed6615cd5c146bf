/*
 * Looks up the secondary button in the WebViewHolder on each call; the cast throws if that view is
 * another type.
 */
package app.ui2

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

public class SecondaryButtonFunction(
  private val webViewForm: WebViewHolder,
) : () -> TalrerelButton {
  public override fun invoke(): TalrerelButton =
      webViewForm.findView(R.id.webviewform_button_secondary_button) as TalrerelButton
}
