package app.android.base;

/**
 * Receives page lifecycle events from the web view client; both calls happen on the page being
 * shown.
 */
public interface PageLoadListener {
    /**
     * Called when the page content becomes visible.
     */
    void onCommitVisible();

    /**
     * Triggered when the content of the page has finished loading but the embedded resources are not necessarily downloaded.
     */
    void onPageFinished();
}
