package app.ui.context;

import app.callback.Action;

/**
 * Receives a single action event.
 */
public interface ItemListener {
    void onEvent(Action event);
}
