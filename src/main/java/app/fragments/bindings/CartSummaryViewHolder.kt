/*
 * Binds the cart summary screen by wrapping the loading layout in a fade animator, setting the
 * loading text, giving the total and price views their labels while keeping them invisible, and
 * titling the send button for the cached catalog. The views come from provider objects behind lazy
 * delegates, so each is looked up on first access.
 */
package app.fragments.bindings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import app.android.base.FadeAnimator
import app.core.AppController
import app.launch.TitleButtonKind
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.duvivier.R.id as IdResources

class CartSummaryViewHolder(rootView: View) : ConfiguratorScreen(rootView) {
    override fun onCreate(state: Bundle?) {
        val resources = resources
        val loadingMessage: String = resources.getString(R.string.loading)
        val rootView: View = rootView
        val loadingLayout: View = rootView.findViewById(IdResources.item_loading_layout)
        // loadingView is lateinit, so it must be set here before HideLoadingAction runs, or
        // reading it throws.
        loadingView = FadeAnimator(loadingLayout)
        val textView = loadingLayout.findViewById<View>(IdResources.item_loading_text) as TextView
        textView.text = loadingMessage
        totalView.value.visibility = View.INVISIBLE
        // capitalize() upper-cases only the first character of the total label.
        totalView.value.text = resources.getString(R.string.total).capitalize()
        priceView.value.visibility = View.INVISIBLE
        priceView.value.text = getHolderFlavorString(R.string.indicated_price)
        sendButton.value.text = titleButtonLabel(
            context,
            AppController.default.cachedCatalog,
            TitleButtonKind.SEND
        )
    }

    /**
     * Each delegate calls its provider with this holder once, on first value access, then caches
     * the view.
     */
    val loadingTextView = lazy(WebViewCartClickablePriceProvider(this))
    val totalView = lazy(WebViewCartTotalProvider(this))
    val priceView = lazy(WebViewCartIndicativePriceProvider(this))
    val sendButton = lazy(WebViewCartSendButtonProvider(this))
    lateinit var loadingView: FadeAnimator
}
