/*
 * Chooses the cart URL according to ServiceLocator's cart mode. Both JS form modes read the
 * web_form_js_link string resource, and every other mode uses the layout store's cartUrl.
 */
package app.fragments.bindings

import app.core.options.CartMode
import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.android.duvivier.R
import app.core.ServiceLocator

internal class WebViewCartJsFormUrlProvider(
    private val cart: WebViewCart
) : () -> String? {
    override fun invoke(): String? {
        return when (ServiceLocator.getCartMode()) {
            // A blank resource string gives null rather than a blank URL.
            CartMode.WEBVIEW_JS_FORM, CartMode.WEBVIEW_JS_FORM_WITH_PHOTO ->
                app.merged.TextHelpers.stringOfFragment(cart, R.string.web_form_js_link).takeUnless(String::isBlank)

            else -> ServiceLocator.getLayoutStore().cartUrl()
        }
    }
}
