/*
 * Holding this handle is enough to end the subscription; it exposes nothing else.
 */
package app.observable;

/**
 * A subscription to an Observable2: dispose() ends it.
 */
public interface ComponentInstance {
    void dispose();
}
