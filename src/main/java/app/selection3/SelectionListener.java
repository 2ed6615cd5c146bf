/*
 * Three abstract operations carry all the behaviour. Every other method is a default that forwards
 * to select or clearSelection, so an implementer needs to write only those three.
 */
package app.selection3;

import app.selection2.SelectionContext;

/**
 * Shows, toggles and clears the selection of an object.
 */
public interface SelectionListener {
    void select(SelectionContext context);

    /**
     * Toggling has no alias; every alias below reaches only select or clearSelection.
     */
    void toggleSelection(SelectionContext context);

    void clearSelection(SelectionContext context);

    /** The names the scene's callers use: add shows the selection, the others clear it. */
    default void add(SelectionContext context) {
        select(context);
    }

    default void appendSelection(SelectionContext context) {
        select(context);
    }

    default void setSelection(SelectionContext context) {
        select(context);
    }

    default void remove(SelectionContext context) {
        // Removing, detaching and deselecting all clear the selection, so an override of
        // clearSelection changes all four at once.
        clearSelection(context);
    }

    default void detach(SelectionContext context) {
        clearSelection(context);
    }

    default void onDeselected(SelectionContext context) {
        clearSelection(context);
    }

    default void removeSelection(SelectionContext context) {
        clearSelection(context);
    }
}
