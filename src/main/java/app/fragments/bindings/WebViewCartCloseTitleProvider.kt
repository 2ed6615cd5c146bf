/*
 * Builds a new ConfiguratorTitleHolder on every call from the close title container in the holder.
 * Its close action removes the cart fragment from the cart's activity.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.android.duvivier.R
import app.visualization.ConfiguratorTitleHolder

internal class WebViewCartCloseTitleProvider(
    private val holder: WebViewCartHolder,
    private val cart: WebViewCart
) : () -> ConfiguratorTitleHolder {
    override fun invoke() = ConfiguratorTitleHolder(
        holder.findViewById(R.id.fragment_webview_cart_close_title_container),
        closeAction = WebViewCartCloseAction(cart)
    )
}
