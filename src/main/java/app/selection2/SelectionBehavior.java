/*
 * An enum with one constant. Its SelectionManager is created once, when the enum initialises, and
 * is the listener shared by every use of DEFAULT_MODE.
 */
package app.selection2;

import app.selection3.SelectionListener;
import app.selection3.SelectionManager;

/**
 * How a selection is shown in the scene; DEFAULT_MODE selects the target's selection groups.
 */
public enum SelectionBehavior {
    DEFAULT_MODE(new SelectionManager());

    public final SelectionListener selectionMode;

    SelectionBehavior(final SelectionListener selectionMode) {
        this.selectionMode = selectionMode;
    }
}
