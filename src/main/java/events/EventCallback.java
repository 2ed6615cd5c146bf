package events;

/**
 * Told of a lifecycle event.
 */
public interface EventCallback {
}
