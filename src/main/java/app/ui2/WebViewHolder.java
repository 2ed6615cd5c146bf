/*
 * Screen holder for a web view, a text view, two buttons and one more view. Each is wrapped with
 * Checks.lazy around a function object bound to this holder, and the view passed in goes to the
 * ConfiguratorScreen constructor before any of them are created.
 */
package app.ui2;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import com.talrerel.osmose.android.util.views.TalrerelButton;
import com.talrerel.osmose.android.util.views.TalrerelTextView;
import com.talrerel.osmose.android.util.views.TalrerelWebView;
import app.lazy2.LazyValue;

public final class WebViewHolder extends ConfiguratorScreen {

    private final LazyValue<TalrerelWebView> webView;

    public final LazyValue<TalrerelTextView> titleView;

    public final LazyValue<TalrerelButton> progressView;

    public final LazyValue<TalrerelButton> errorView;

    public final LazyValue<View> toolbarView;

    public WebViewHolder(View view) {
        super(view);
        this.webView = Checks.lazy(new WebViewFunction(this));
        this.titleView = Checks.lazy(new TitleViewFunction(this));
        this.progressView = Checks.lazy(new MainButtonFunction(this));
        this.errorView = Checks.lazy(new SecondaryButtonFunction(this));
        this.toolbarView = Checks.lazy(new WebViewLoadingFunction(this));
    }

    /**
     * Only the web view has a getter here; the other lazy values are public fields read directly.
     */
    public final TalrerelWebView getWebView() {
        return this.webView.getValue();
    }
}
