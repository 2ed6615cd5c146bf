/*
 * Maps clicks on the cart web view's navigation buttons to shared actions: index 0 dispatches
 * GoBackAction.instance to the fragment's view holder, and any other index dispatches
 * GoForwardAction.instance.
 */
package app.fragments.bindings;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.WebViewCart;

import checks.Checks;

public final class WebViewCartClickListener implements View.OnClickListener {
    public final int index;
    public final WebViewCart webView;

    public WebViewCartClickListener(WebViewCart webViewCart, int selectedIndex) {
        this.index = selectedIndex;
        this.webView = webViewCart;
    }

    @Override
    public final void onClick(View view) {
        int selectedIndex = this.index;
        BaseFragment webViewCart = this.webView;
        switch (selectedIndex) {
            case 0:
                Checks.checkNotNullParameter(webViewCart, "this$0");
                webViewCart.viewHolder.dispatch(GoBackAction.instance);
                return;
            // Not only index 1: 1, 2 and -1 all go forward, so only exactly 0 goes back.
            default:
                Checks.checkNotNullParameter(webViewCart, "this$0");
                webViewCart.viewHolder.dispatch(GoForwardAction.instance);
                return;
        }
    }
}
