/*
 * Four history commands; the enum carries no data or behaviour of its own.
 */
package app.geometry;

public enum HistoryAction {
    CLEAR_ALL,
    REDO,
    UNDO,
    VALIDATE
}
