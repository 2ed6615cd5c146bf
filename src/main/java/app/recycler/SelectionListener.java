package app.recycler;

/**
 * Listener that SelectionActionMode is given for the selection of items of type T.
 */
public interface SelectionListener<T> {
}
