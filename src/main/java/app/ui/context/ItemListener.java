package app.ui.context;

import functions.Action;

/**
 * Receives a single action event.
 */
public interface ItemListener {
    void onEvent(Action event);
}
