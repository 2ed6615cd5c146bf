/*
 * Builds a web page screen from the activity_webview_classic layout. The url, title and form flag
 * are read lazily through the getter objects. The title fills the header, and the back and forward
 * buttons get WebViewNavigationListener with kinds 0 and 1. The web view runs JavaScript only for
 * forms, reports page changes to NavButtonsUpdater, and loads the url passed through
 * ServerAddress. The view is published in a field for the static getter and is cleared in
 * onDestroy.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.spi.ServerAddress
import app.ui2.IsFormReader
import app.ui2.NavButtonsUpdater
import app.ui2.WebViewLauncher
import app.ui2.WebViewNavigationListener
import app.ui2.WebViewTitleGetter
import app.ui2.WebViewUrlGetter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageButton
import com.talrerel.osmose.android.util.views.TalrerelWebView

/**
 * A web page (or a web form) inside the app, with its title and back and forward buttons; started
 * by WebViewLauncher with the url, the title and the form flag.
 */
class WebViewClassicActivity : AppCompatActivity() {
    @JvmField
    var webView: WebView? = null

    /**
     * Each lazy value is computed once, on first use, which here happens inside onCreate.
     */
    private val url: String by lazy(WebViewUrlGetter(this))
    private val pageTitle: String by lazy(WebViewTitleGetter(this))
    private val isForm: Boolean by lazy(IsFormReader(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_classic)
        findViewById<TextView>(R.id.activity_webview_title).text = pageTitle
        val backButton = findViewById<TalrerelImageButton>(R.id.activity_webview_back)
        val forwardButton = findViewById<TalrerelImageButton>(R.id.activity_webview_forward)
        backButton.setOnClickListener(WebViewNavigationListener(this, 0))
        forwardButton.setOnClickListener(WebViewNavigationListener(this, 1))
        val view = findViewById<TalrerelWebView>(R.id.activity_webview_webview)
        // JavaScript stays off for plain pages; only a form page turns it on.
        view.settings.javaScriptEnabled = isForm
        webView = view
        view.setPageChangeListener(NavButtonsUpdater(backButton, this, forwardButton))
        // The url that was read is not loaded directly; ServerAddress.of gives the address that is
        // loaded.
        view.loadUrl(ServerAddress.of(url))
    }

    override fun onDestroy() {
        // Cleared on destroy, so getWebView returns null instead of the view of an ended activity.
        webView = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        internal val launcher = WebViewLauncher

        @JvmStatic
        fun getWebView(activity: WebViewClassicActivity): WebView? = activity.webView
    }
}
