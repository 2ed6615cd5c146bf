/*
 * A single callback, onCancel, with no arguments or result.
 */
package app.events2;

public interface ActionCallback {
    void onCancel();
}
