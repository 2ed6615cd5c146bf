package app.android.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.diagnostics.ErrorReport2;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.launch.ViewUtils;
import checks.Checks;

import com.talrerel.osmose.android.activities.WebViewFormActivity;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.LinkedHashMap;

/**
 * WebView client that runs registered actions for chosen urls, logs load errors and drives a
 * loading view and host from the page lifecycle.
 */
public final class TalrerelWebViewClient extends WebViewClient {
    /**
     * This object allows you to listen for loading events when rendering the page.
     */
    public /* nullable */ PageLoadListener listener;

    /**
     * This object represents the view to show when the webview is loading data.
     */
    /* nullable */ public View loadingView;
    /**
     * The host notified when the loading state changes.
     */
    /* nullable */ public LoadingListener host;

    /**
     * This object allows to perform specific actions when a specified url is selected by the webview.
     */
    public final LinkedHashMap<String /* nonnullable */, Runnable> urlActions;
    /**
     * Whether the webview may go on loading a url that has no specific action.
     */
    public boolean allowLoading = true;

    /** The client's url handling on or off (allowLoading). */
    public boolean getEnabled() {
        return allowLoading;
    }

    public void setEnabled(final boolean enabled) {
        allowLoading = enabled;
    }
    /**
     * The last url whose loading started. Only the end of its loading ends the loading state.
     */
    /* nullable */ public String lastUrl = "";

    /**
     * Whether a page is loading; starts true because the constructor enters the loading state
     * before any page starts.
     */
    public boolean loading;

    public TalrerelWebViewClient() {
        super();

        urlActions = new LinkedHashMap<String, Runnable>();
        // Runs before loadingView and host can be assigned, so it only sets the flag; the view and
        // host are not touched here.
        setLoadingState(true);
    }

    // region Core
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(request, "request");

        final String url = request.getUrl().toString();

        // A url with a registered action is always kept from loading, whatever allowLoading says;
        // other urls load only when allowLoading is true.
        boolean answer = !allowLoading;
        // containsKey rather than a null check on get: a url mapped to null is still blocked, just
        // without running anything.
        if (urlActions.containsKey(url)) {
            final Runnable urlAction = urlActions.get(url);
            if (urlAction != null) {
                urlAction.run();
            }
            answer = true;
        }
        return answer;
    }

    /**
     * Pre-API 24 variant of the callback; it must follow the same rules as the request-based one
     * so behaviour matches across versions.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(url, "url");

        boolean answer = !allowLoading;

        if (urlActions.containsKey(url)) {
            final Runnable urlAction = urlActions.get(url);
            if (urlAction != null) {
                urlAction.run();
            }
            answer = true;
        }
        return answer;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(url, "url");

        super.onPageStarted(view, url, favicon);

        // Recorded so onPageFinished can ignore finish events for frames or earlier urls that end
        // after a newer page started.
        lastUrl = url;
        setLoadingState(true);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        final CharSequence textError;
        // WebResourceError.getDescription exists only from API 23, so older devices log the error
        // object's string form instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textError = (error != null ? error.getDescription() : null);
        } else {
            textError = String.valueOf(error);
        }

        // Errors are only reported, never handled here; the super call keeps the default WebView
        // behaviour.
        ErrorReport2.logs.silentError(
                new IllegalStateException("TalrerelWebView : An error was received : " + (textError != null ? textError : "null"))
        ).report.send();

        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        ErrorReport2.logs.silentError(
                new IllegalStateException(
                        new StringBuilder().append("TalrerelWebView : An http error was received : ")
                                .append(errorResponse != null ? errorResponse.getStatusCode() : null).toString()
                )
        ).report.send();

        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        ErrorReport2.logs.silentError(
                new IllegalStateException(
                        new StringBuilder().append("TalrerelWebView : An ssl error was received : ")
                                .append(error != null ? error.getPrimaryError() : null).toString()
                )
        ).report.send();

        // The super call keeps the default handling of the SSL error after it is reported.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageCommitVisible(final WebView view, final String url) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(url, "url");

        super.onPageCommitVisible(view, url);
        if (listener != null) {
            listener.onCommitVisible();
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(url, "url");

        super.onPageFinished(view, url);

        // Only the finish of the latest started url ends loading; a stale finish would otherwise
        // hide the loading view while the new page loads.
        if (Checks.areEqual(lastUrl, url)) {
            // The webview will keep loading resources like srcs in iFrames (... but also images)
            // so we will just check that a page finished in loading rather than all the resources.
            setLoadingState(false);
            if (listener != null) {
                listener.onPageFinished();
            }
        }
    }

    // endregion Core
    // region Utils

    private void setLoadingState(final boolean state) {
        final boolean oldState = loading;

        loading = state;

        final View iView = loadingView;
        if (iView != null) {
            // Cancelling first stops a running fade from fighting the new one when states flip
            // quickly.
            ViewUtils.cancelAnimation(iView);
            AdapterHelpers.bindDescription(ViewAnimator.companion, iView, loading ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT);
        }

        if (oldState == loading) {
            return;
        }

        final LoadingListener iHost = host;
        if (iHost != null) {
            // The host is assumed to be a WebViewFormActivity; any other LoadingListener makes
            // this cast throw ClassCastException.
            final WebViewFormActivity webHost = (WebViewFormActivity) iHost;
            webHost.updateState(webHost.state);
        }

    }

    // endregion Utils
}
