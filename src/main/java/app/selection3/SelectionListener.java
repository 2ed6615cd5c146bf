package app.selection3;

import app.selection2.SelectionContext;

/**
 * Shows, toggles and clears the selection of an object.
 */
public interface SelectionListener {
    void select(SelectionContext context);

    void toggleSelection(SelectionContext context);

    void clearSelection(SelectionContext context);
}
