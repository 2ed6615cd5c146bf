/*
 * Holds the cart web view screen's views: the web view, a title holder built from this holder and
 * the WebViewCart fragment, and previous and next buttons. All four fields are raw LazyValue, so
 * each view's type is fixed only by the cast in its getter. onCreate forwards the saved state to
 * the title holder; onDestroy only reads it.
 */
package app.fragments.bindings;

import android.os.Bundle;
import android.view.View;

import app.android.base.ConfiguratorScreen;
import app.visualization.ConfiguratorTitleHolder;
import com.talrerel.osmose.android.activities.fragments.WebViewCart;
import com.talrerel.osmose.android.util.views.TalrerelWebView;
import checks.Checks;
import app.lazy2.LazyValue;

public final class WebViewCartHolder extends ConfiguratorScreen {
    /**
     * Raw type: getValue() returns Object, so a provider returning the wrong type shows up as
     * ClassCastException in the getter, not here.
     */
    private final LazyValue bridge;
    private final LazyValue webView;
    private final LazyValue loadingIndicator;
    private final LazyValue errorView;

    public WebViewCartHolder(WebViewCart webViewCart, View root) {
        super(root);
        this.webView = Checks.lazy(new WebViewViewProvider(this));
        // The only provider that is given the fragment as well as this holder.
        this.bridge = Checks.lazy(new WebViewCartCloseTitleProvider(this, webViewCart));
        this.loadingIndicator = Checks.lazy(new WebViewPreviousButtonSupplier(this));
        this.errorView = Checks.lazy(new WebViewNextButtonLazy(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The title holder receives the fragment's saved state; a null bundle is passed through as
        // it is.
        ConfiguratorTitleHolder holder = (ConfiguratorTitleHolder) this.bridge.getValue();
        holder.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // only initialises the lazy bridge and checks it is not null
        ConfiguratorTitleHolder holder = (ConfiguratorTitleHolder) this.bridge.getValue();
        holder.getClass();
    }

    public final TalrerelWebView getWebView() {
        return (TalrerelWebView) this.webView.getValue();
    }

    /** The close title bar, built on first read. */
    public final ConfiguratorTitleHolder getBridge() {
        return (ConfiguratorTitleHolder) this.bridge.getValue();
    }

    /** The previous-page button. */
    public final View getLoadingIndicator() {
        return (View) this.loadingIndicator.getValue();
    }

    /** The next-page button. */
    public final View getErrorView() {
        return (View) this.errorView.getValue();
    }
}
