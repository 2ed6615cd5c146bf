/*
 * Click listener that moves an activity's WebView one step back or forward through its history,
 * depending on the action fixed at construction. Two instances with different actions can
 * therefore share this one class.
 */
package app.ui2;

import android.view.View;
import android.webkit.WebView;

import com.talrerel.osmose.android.activities.WebViewClassicActivity;

import checks.Checks;

public final class WebViewNavigationListener implements View.OnClickListener {
    // 0 navigates back, any other value navigates forward.
    public final int action;
    public final WebViewClassicActivity webViewActivity;

    public WebViewNavigationListener(WebViewClassicActivity webViewClassicActivity, int i) {
        this.action = i;
        this.webViewActivity = webViewClassicActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        WebViewClassicActivity webViewClassicActivity = this.webViewActivity;
        // Any action other than 0, such as 1 or -1, takes the forward branch.
        switch (i) {
            case 0:
                WebViewLauncher webViewLauncher = WebViewClassicActivity.launcher;
                Checks.checkNotNullParameter(webViewClassicActivity, "this$0");
                WebView webView = webViewClassicActivity.webView;
                // If the activity's webView field is null, the click is ignored.
                if (webView != null) {
                    webView.goBack();
                    return;
                }
                return;
            default:
                WebViewLauncher webViewLauncher2 = WebViewClassicActivity.launcher;
                Checks.checkNotNullParameter(webViewClassicActivity, "this$0");
                WebView webView2 = webViewClassicActivity.webView;
                // Same null guard as the back branch.
                if (webView2 != null) {
                    webView2.goForward();
                    return;
                }
                return;
        }
    }
}
