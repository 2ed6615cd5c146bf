/*
 * Click-handler interface that carries the constant START_INDEX, which is 0.
 */
package app.catalog;

import app.presentation.state.ClickHandler;

public interface IndexedConstants extends ClickHandler {
    int START_INDEX = startIndex();

    static int startIndex() {
        return 0;
    }
}
