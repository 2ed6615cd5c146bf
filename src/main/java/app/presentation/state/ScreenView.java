/*
 * Screen view that shows or hides search, loading and a price filter, and also takes photo-point
 * callbacks.
 */
package app.presentation.state;

import app.android.base.PhotoPointListener;
import app.core.filter.FocusMode;

public interface ScreenView extends PhotoPointListener {
    void hideSearch();

    void showPriceFilter(FocusMode focusMode);

    void showScreenLoading();

    void showSearch();
}
