/*
 * Listener with separate callbacks for back and close actions.
 */
package app.events2;

public interface ViewActionListener {
    void onBack();

    void onClose();
}
