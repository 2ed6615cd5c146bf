package adapter;

/**
 * Marks an adapter that takes the touch events of its rows (draggable items).
 */
public interface ItemTouchHandler {
}
