package app.fragments.bindings;

import android.os.Bundle;
import android.view.View;

import app.android.base.ConfiguratorScreen;
import app.visualization.ConfiguratorTitleHolder;
import com.talrerel.osmose.android.activities.fragments.WebViewSimple;
import com.talrerel.osmose.android.util.views.TalrerelWebView;
import checks.Checks;
import app.lazy2.LazyValue;

/**
 * Holds the web view and a bridge, a ConfiguratorTitleHolder, that gets lifecycle callbacks from
 * this screen.
 */
public final class WebViewSimpleHolder extends ConfiguratorScreen {
    public final LazyValue bridge;
    private final LazyValue webView;
    private final LazyValue loadingIndicator;
    private final LazyValue errorView;

    public WebViewSimpleHolder(WebViewSimple webView, View root) {
        super(root);
        // The bridge is built from this holder and the WebViewSimple fragment; it is resolved only
        // when first read.
        this.webView = Checks.lazy(new WebViewLazy(this));
        this.bridge = Checks.lazy(new CartCloseTitleFactory(this, webView));
        this.loadingIndicator = Checks.lazy(new WebViewPreviousButtonLazy(this));
        this.errorView = Checks.lazy(new WebViewNextLookup(this));
    }

    /**
     * Reading the bridge here builds it if needed and passes the saved state on to it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ((ConfiguratorTitleHolder) this.bridge.getValue()).onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // only initialises the lazy bridge and checks it is not null
        ((ConfiguratorTitleHolder) this.bridge.getValue()).getClass();
    }

    /**
     * The cast fails if the lookup resolves to anything other than an TalrerelWebView.
     */
    public final TalrerelWebView getWebView() {
        return (TalrerelWebView) this.webView.getValue();
    }

    /** The title bar, built on first read. */
    public final LazyValue getTitle() {
        return this.bridge;
    }

    /** The previous-page button. */
    public final View getBackButton() {
        return (View) this.loadingIndicator.getValue();
    }

    /** The next-page button. */
    public final View getForwardButton() {
        return (View) this.errorView.getValue();
    }
}
