/*
 * View that lists items, or shows an empty, error or loading-finished state, and refreshes.
 */
package app.presentation.state;

import java.util.List;

public interface SectionsView {
    void hideLoading();

    void showEmpty();

    void showError();

    void showItems(List list);

    void refresh();
}
