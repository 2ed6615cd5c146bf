package input;

/** A point of the drawn path was moved to a place inside the drawing's bounds. */
public class TouchEvent {
}
