/*
 * Maps clicks on the simple web view's navigation buttons to shared actions: index 0 dispatches
 * WebViewSimpleGoBackAction.instance to the fragment's view holder, and any other index dispatches
 * WebViewSimpleGoForwardAction.instance.
 */
package app.fragments.bindings;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.WebViewSimple;

import checks.Checks;

public final class WebViewSimpleClickListener implements View.OnClickListener {
    public final int index;
    public final WebViewSimple webView;

    public WebViewSimpleClickListener(WebViewSimple webViewSimple, int selectedIndex) {
        this.index = selectedIndex;
        this.webView = webViewSimple;
    }

    @Override
    public final void onClick(View view) {
        int selectedIndex = this.index;
        BaseFragment webViewSimple = this.webView;
        switch (selectedIndex) {
            case 0:
                // The check is on the fragment field, which is final and set once in the
                // constructor.
                Checks.checkNotNullParameter(webViewSimple, "this$0");
                WebViewSimpleGoBackAction goBackAction = WebViewSimpleGoBackAction.instance;
                webViewSimple.viewHolder.dispatch(goBackAction);
                return;
            // Index 1, 5 or -2 all land here and go forward.
            default:
                Checks.checkNotNullParameter(webViewSimple, "this$0");
                WebViewSimpleGoForwardAction goForwardAction = WebViewSimpleGoForwardAction.instance;
                webViewSimple.viewHolder.dispatch(goForwardAction);
                return;
        }
    }
}
