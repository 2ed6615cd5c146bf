/*
 * Looks up the next button in a WebViewCartHolder's views on each call; the cast throws if that
 * view is not a TalrerelImageButton.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelImageButton

internal class WebViewNextButtonLazy(
    private val owner: WebViewCartHolder,
) : () -> TalrerelImageButton {
    override fun invoke(): TalrerelImageButton = owner.findView(
        IdResources.webview_next,
    ) as TalrerelImageButton
}
