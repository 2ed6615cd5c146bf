package events;

/**
 * A listener that a stage or a screen registers to be told of events.
 */
public interface EventListener {
}
