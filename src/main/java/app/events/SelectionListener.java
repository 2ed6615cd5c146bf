/*
 * Any object that publishes updates exposes this one method for observers to join.
 */
package app.events;

/**
 * An object that publishes its updates to the observers added to it.
 */
public interface SelectionListener {
    void addListener(SelectionObserver listener);
}
