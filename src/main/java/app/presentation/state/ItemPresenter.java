/*
 * Binds one item along a Direction, reports whether it is enabled, and refreshes it.
 */
package app.presentation.state;

import app.launch.Direction;

public interface ItemPresenter {
    void bindItem(Object item, Direction direction);

    boolean isEnabled();

    void refresh();
}
