/*
 * Wraps a WebView around one TalrerelWebViewClient, created with the view and exposed as both
 * client and controller, which receives the URL actions, loading listener, loading view and page
 * listener set here. The constructor installs that client with a default chrome client and turns
 * on JavaScript, DOM storage and database storage, with media playback needing a user gesture.
 */
package com.talrerel.osmose.android.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import app.android.base.TalrerelWebViewClient
import app.android.base.LoadingListener
import app.android.base.PageLoadListener
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils

import com.talrerel.osmose.android.activities.WebViewFormActivity
import com.talrerel.osmose.android.adapters.AdapterHelpers

class TalrerelWebView : WebView {

    //<editor-fold desc="Properties">
    val client = TalrerelWebViewClient()

    val controller: TalrerelWebViewClient
        get() = client
    //</editor-fold>

    //<editor-fold desc="Initialization">
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        webViewClient = client
        webChromeClient = WebChromeClient()
        val settings = this.settings
        settings.javaScriptEnabled = true
        settings.mediaPlaybackRequiresUserGesture = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
    }
    //</editor-fold>

    //<editor-fold desc="Utilities">
    fun loadWithHeaders(url: String, headers: Map<String, Runnable>) {
        // The action map is rebuilt on each load: the target URL goes in with null first, then the
        // given entries, so an entry keyed by the same URL replaces the null.
        client.urlActions.clear()
        client.urlActions[url] = null
        client.urlActions.putAll(headers)
        loadUrl(url)
    }

    /**
     * Always reports being a text editor, so the input method can attach to fields inside the
     * page.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    fun setLoadingListener(loadingListener: LoadingListener) {
        client.host = loadingListener
        // The listener must be a WebViewFormActivity or the cast throws ClassCastException; the
        // form then has its own current state re-applied.
        val form = loadingListener as WebViewFormActivity
        form.updateState(form.state)
    }

    fun setLoadingView(loadingView: View) {
        client.loadingView = loadingView
        ViewUtils.prepareForTransition(loadingView)
        // Fades the view in if the client is already loading, otherwise out, so it matches the
        // current load state straight away.
        AdapterHelpers.applyTransition(
            ViewAnimator.companion,
            loadingView,
            if (client.loading) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
        )
    }

    fun setPageChangeListener(pageChangeListener: PageLoadListener) {
        client.listener = pageChangeListener
        // The listener gets onCommitVisible once, right on registration.
        pageChangeListener.onCommitVisible()
    }
    //</editor-fold>
}
