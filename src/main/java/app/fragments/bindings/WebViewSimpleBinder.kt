/*
 * Binds a WebViewSimple's holder. It wires the back and forward buttons, clears the loading flag,
 * and attaches the loading view and page-change listener. It then loads the fragment's URL and
 * shows its title expanded.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewSimple
import com.talrerel.osmose.android.duvivier.R
import java.util.LinkedHashMap
import app.visualization.ConfiguratorTitleHolder
import app.spi.ServerAddress

internal class WebViewSimpleBinder(
    private val webView: WebViewSimple
) : (WebViewSimpleHolder) -> Unit {
    override fun invoke(holder: WebViewSimpleHolder) {
        // The two listeners differ only in the index they receive: 0 for the back button and 1 for
        // the forward button.
        holder.backButton.setOnClickListener(WebViewSimpleClickListener(webView, 0))
        holder.forwardButton.setOnClickListener(WebViewSimpleClickListener(webView, 1))
        holder.webView.client.loading = false
        holder.webView.setLoadingView(holder.findViewById(R.id.webview_loading))
        holder.webView.setPageChangeListener(webView)
        // The URL is wrapped by ServerAddress.of and loaded with an empty LinkedHashMap, so no
        // entries are supplied.
        holder.webView.loadWithHeaders(ServerAddress.of(webView.url), LinkedHashMap<String, Runnable>())
        val title = holder.title
        (title.value as ConfiguratorTitleHolder).setExpanded(true)
        (title.value as ConfiguratorTitleHolder).setText(webView.title, false)
    }
}
