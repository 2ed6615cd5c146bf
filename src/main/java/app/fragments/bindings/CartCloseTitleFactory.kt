/*
 * Builds a ConfiguratorTitleHolder around the cart close title container found in the owner's
 * views, with a WebViewSimpleActivityAction for the given simple as its close action.
 */
package app.fragments.bindings

import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.activities.fragments.WebViewSimple
import com.talrerel.osmose.android.duvivier.R.id as IdResources

internal class CartCloseTitleFactory(
    private val owner: WebViewSimpleHolder,
    private val simple: WebViewSimple,
) : () -> ConfiguratorTitleHolder {
    override fun invoke(): ConfiguratorTitleHolder {
        return ConfiguratorTitleHolder(
            owner.findView(IdResources.fragment_webview_cart_close_title_container),
            closeAction = WebViewSimpleActivityAction(simple),
        )
    }
}
