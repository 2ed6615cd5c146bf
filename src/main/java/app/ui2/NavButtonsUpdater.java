/*
 * Page-load listener that keeps a web screen's back and forward buttons in step with the WebView
 * history. When a page becomes visible, it enables each button only if the WebView can navigate
 * that way. Page-finished events change nothing.
 */
package app.ui2;

import android.webkit.WebView;

import app.android.base.PageLoadListener;
import checks.Checks;
import com.talrerel.osmose.android.activities.WebViewClassicActivity;
import com.talrerel.osmose.android.util.views.TalrerelImageButton;

public final class NavButtonsUpdater implements PageLoadListener {
    public final TalrerelImageButton backButton;
    public final WebViewClassicActivity activity;
    public final TalrerelImageButton forwardButton;

    public NavButtonsUpdater(TalrerelImageButton talrerelImageButton, WebViewClassicActivity webViewClassicActivity, TalrerelImageButton talrerelImageButton2) {
        this.backButton = talrerelImageButton;
        this.activity = webViewClassicActivity;
        this.forwardButton = talrerelImageButton2;
    }

    @Override // app.android.base.PageLoadListener
    public final void onCommitVisible() {
        WebViewClassicActivity webViewClassicActivity = this.activity;
        // The WebView is fetched from the activity and null-checked before each history query,
        // once for back and once for forward.
        WebView webView = WebViewClassicActivity.getWebView(webViewClassicActivity);
        Checks.checkNotNull(webView);
        this.backButton.setEnabled(webView.canGoBack());
        WebView webView2 = WebViewClassicActivity.getWebView(webViewClassicActivity);
        Checks.checkNotNull(webView2);
        this.forwardButton.setEnabled(webView2.canGoForward());
    }

    @Override // app.android.base.PageLoadListener
    public final void onPageFinished() {
    }
}
