/*
 * Picks which flavored JavaScript function string the cart web view should call, keyed on the
 * cached catalog's ordinal and resolved through the cart fragment.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.android.duvivier.R
import app.core.AppController
import app.fragments.getFragmentFlavorString

internal class CartJsFunctionProvider(private val cart: WebViewCart) : () -> String {

    override fun invoke(): String {
        // catalog kinds 12 and 13 submit through the web form script
        return when (AppController.default.cachedCatalog.ordinal) {
            // The ordinal is read on every call, so a catalog change after construction changes
            // the returned script.
            12, 13 -> cart.getFragmentFlavorString(R.string.web_form_js_function)
            else -> cart.getFragmentFlavorString(R.string.web_cart_js_function)
        }
    }
}
