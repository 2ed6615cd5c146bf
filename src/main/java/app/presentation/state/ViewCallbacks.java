/*
 * Notifications for a view's loaded, error and closed outcomes.
 */
package app.presentation.state;

public interface ViewCallbacks {
    void onClosed();

    void onError();

    void onLoaded();
}
