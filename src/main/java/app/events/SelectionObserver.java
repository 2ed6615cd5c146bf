/*
 * Single-method and generic, so a lambda can observe any type of update.
 */
package app.events;

/**
 * Told of each update that the object it observes publishes (selection, transform, gesture...).
 */
public interface SelectionObserver<T> {
    void onUpdate(T value);
}
